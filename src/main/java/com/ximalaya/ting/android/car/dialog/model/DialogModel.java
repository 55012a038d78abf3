/*
 * Holds a title, content text and a cancelable flag; only setCancelable has a setter, and it
 * returns this for chaining.
 */
package com.ximalaya.ting.android.car.dialog.model;

public class DialogModel {
    private String title;
    private String content;
    private boolean cancelable;

    public DialogModel setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public String getContent() {
        return content;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public String getTitle() {
        return title;
    }
}
