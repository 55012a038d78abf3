/*
 * Gson response model that splits VIP products into an auto-renewing list and a non-auto-renewing
 * list, each with its own getter and setter.
 */
package com.ximalaya.ting.android.car.opensdk.model.vip;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

import java.util.List;

public class IOTVipProducts extends XimaIotDataResponse {
    @SerializedName(value = "auto_renew_product_list")
    private List<IOTProduct> autoRenewProductList;

    @SerializedName(value = "no_auto_renew_product_list")
    private List<IOTProduct> noAutoRenewProductList;

    /**
     * Nothing initializes either list, so Gson leaves it null when the response lacks its key;
     * null-check before iterating.
     */
    public List<IOTProduct> getAutoRenewProductList() {
        return autoRenewProductList;
    }

    public List<IOTProduct> getNoAutoRenewProductList() {
        return noAutoRenewProductList;
    }

    public void setAutoRenewProductList(List<IOTProduct> autoRenewProductList) {
        this.autoRenewProductList = autoRenewProductList;
    }

    public void setNoAutoRenewProductList(List<IOTProduct> noAutoRenewProductList) {
        this.noAutoRenewProductList = noAutoRenewProductList;
    }
}
