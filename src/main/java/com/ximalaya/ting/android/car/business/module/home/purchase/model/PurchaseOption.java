/*
 * Holds a text label and an integer code, read only through getters.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.model;

public class PurchaseOption {

    private String label;

    private int code;

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

}
