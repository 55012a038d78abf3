/*
 * Holds an album's discounted price and its unit text. It implements Serializable, so it can be
 * put into Intent extras or Bundles.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 专辑价格：折后价与价格单位
 */
public class IOTPriceInfo implements Serializable {

    @SerializedName("discounted_price")
    private double discountedPrice;

    @SerializedName("price_unit")
    private String priceUnit;

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }
}
