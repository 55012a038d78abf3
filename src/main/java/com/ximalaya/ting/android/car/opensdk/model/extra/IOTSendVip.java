/*
 * Gson model for the claim state of a gifted membership; a missing has_got key reads as false.
 */
package com.ximalaya.ting.android.car.opensdk.model.extra;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 赠送会员的领取状态
 */
public class IOTSendVip extends XimaIotDataResponse {

    @SerializedName("has_got")
    private boolean hasGot;

    public boolean isHasGot() {
        return hasGot;
    }
}
