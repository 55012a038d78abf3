/*
 * Gson model for a category on the boutique page, holding only its name.
 */
package com.ximalaya.ting.android.car.opensdk.model.boutique;

import com.google.gson.annotations.SerializedName;

/**
 * 精品页的分类
 */
public class IOTBoutiqueCategory {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
