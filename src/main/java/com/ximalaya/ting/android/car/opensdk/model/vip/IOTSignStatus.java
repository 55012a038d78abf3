/*
 * Holds the auto-renew signing status read by Gson, and exposes each field through a getter with
 * no conversion, so the signed flag stays a string rather than a boolean.
 */
package com.ximalaya.ting.android.car.opensdk.model.vip;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 会员自动续费（免密签约）状态
 */
public class IOTSignStatus extends XimaIotDataResponse {

    /**
     * "y" 表示已签约
     */
    @SerializedName("is_signed")
    private String isSigned;

    /**
     * 签约商品的时长天数，例如 31、93、365
     */
    @SerializedName("duration_days")
    private String durationDays;

    /**
     * Unlike the string product item id in the product model, this item id is parsed as a number.
     */
    @SerializedName("item_id")
    private long itemId;

    @SerializedName("channel_type_id")
    private int channelTypeId;

    @SerializedName("sign_order_no")
    private String signOrderNo;

    public String getIsSigned() {
        return isSigned;
    }

    public String getDurationDays() {
        return durationDays;
    }

    public long getItemId() {
        return itemId;
    }

    public int getChannelTypeId() {
        return channelTypeId;
    }

    public String getSignOrderNo() {
        return signOrderNo;
    }
}
