/*
 * Gson model for one subcategory in a group, with an int id and a title.
 */
package com.ximalaya.ting.android.car.opensdk.model.category;

import com.google.gson.annotations.SerializedName;

/**
 * 全部分类里的一个子分类
 */
public class IotCategoryAllSubItem {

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
