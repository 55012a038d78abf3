/*
 * Gson model for a top category tag, with an int id and a title read through getters.
 */
package com.ximalaya.ting.android.car.opensdk.model.category;

import com.google.gson.annotations.SerializedName;

/**
 * 分类页顶部的分类标签，每个标签对应一页
 */
public class IotCategoryTag {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
