/*
 * Gson model for a one-key channel on the category page: a long id, a title and a cover held as a
 * plain string.
 */
package com.ximalaya.ting.android.car.opensdk.model.category;

import com.google.gson.annotations.SerializedName;

/**
 * 分类页的一键听频道
 */
public class IotCategoryOneKey {

    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String title;

    @SerializedName("cover")
    private String cover;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
