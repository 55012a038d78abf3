/*
 * Mutable holder whose three strings start as null and are filled by separate setters, so a partly
 * filled bean is possible.
 */
package com.ximalaya.ting.android.car.business.model;

/**
 * 当前播放内容的展示信息：封面、标题和副标题
 */
public class PlayBean {

    private String cover;
    private String title;
    private String content;

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
