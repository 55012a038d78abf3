/*
 * Read-only model filled by Gson through the @SerializedName keys; nothing sets the fields after
 * parsing, and being Serializable allows Java serialization of a card.
 */
package com.ximalaya.ting.android.car.business.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 儿童模式分类页的卡片，对应一个分类
 */
public class MetaAttributeCard implements Serializable {

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("title")
    private String title;

    @SerializedName("icon")
    private String icon;

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
