/*
 * Gson model for a boutique page tab with an id, a type and a display name, read through getters
 * only.
 */
package com.ximalaya.ting.android.car.opensdk.model.boutique;

import com.google.gson.annotations.SerializedName;

/**
 * 精品页的 tab
 */
public class IOTBoutiqueTab {

    @SerializedName("id")
    private int id;

    /**
     * 1 会员 tab，2 分类 tab
     */
    @SerializedName("type")
    private int type;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
