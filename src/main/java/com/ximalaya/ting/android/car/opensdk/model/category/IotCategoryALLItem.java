/*
 * Gson model for a titled group in the all-categories list. Its items are IotCategoryAllSubItem
 * entries, null when the key is absent.
 */
package com.ximalaya.ting.android.car.opensdk.model.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 全部分类里的一组分类
 */
public class IotCategoryALLItem {

    @SerializedName("title")
    private String title;

    @SerializedName("items")
    private List<IotCategoryAllSubItem> items;

    public String getTitle() {
        return title;
    }

    public List<IotCategoryAllSubItem> getItems() {
        return items;
    }
}
