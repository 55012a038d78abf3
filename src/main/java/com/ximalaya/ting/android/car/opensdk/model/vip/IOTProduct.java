/*
 * Carries one VIP product as Gson reads it. Every field, durations and prices included, stays the
 * raw string the server sent, and the class only exposes getters, so any parsing or comparing
 * happens in the caller.
 */
package com.ximalaya.ting.android.car.opensdk.model.vip;

import com.google.gson.annotations.SerializedName;

/**
 * 会员商品，价格均为文本（喜点或元）
 */
public class IOTProduct {

    /**
     * The item id is kept as a string here, unlike the numeric item id in the sign status.
     */
    @SerializedName("product_item_id")
    private String productItemId;

    @SerializedName("product_name")
    private String productName;

    /**
     * 时长天数，例如 31、93、365
     */
    @SerializedName("duration_days")
    private String durationDays;

    /**
     * 是否自动续费，"y" 表示是
     */
    @SerializedName("is_auto_renew")
    private String isAutoRenew;

    @SerializedName("show_price")
    private String showPrice;

    @SerializedName("product_discounted_price")
    private String productDiscountedPrice;

    /**
     * 首期优惠价，可为空
     */
    @SerializedName("introductory_price")
    private String introductoryPrice;

    @SerializedName("activity_desc")
    private String activityDesc;

    @SerializedName("guide_desc")
    private String guideDesc;

    public String getProductItemId() {
        return productItemId;
    }

    public String getProductName() {
        return productName;
    }

    public String getDurationDays() {
        return durationDays;
    }

    /**
     * Returns the raw text, not a boolean, so a check for auto renew has to compare it with "y".
     */
    public String getIsAutoRenew() {
        return isAutoRenew;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public String getProductDiscountedPrice() {
        return productDiscountedPrice;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getGuideDesc() {
        return guideDesc;
    }
}
