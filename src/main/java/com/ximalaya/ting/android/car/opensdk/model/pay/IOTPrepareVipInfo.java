/*
 * Holds the membership flag and discount rate that Gson reads from is_vip_user and
 * vip_discount_rate, with setters for changing them locally.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 下单时的会员折扣信息
 */
public class IOTPrepareVipInfo {

    @SerializedName("is_vip_user")
    private boolean vipUser;

    @SerializedName("vip_discount_rate")
    private float vipDiscountRate;

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public void setVipDiscountRate(float vipDiscountRate) {
        this.vipDiscountRate = vipDiscountRate;
    }
}
