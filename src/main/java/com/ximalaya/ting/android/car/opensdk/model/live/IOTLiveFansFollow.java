/*
 * Gson model for the follow state toward an announcer; a missing following key reads as false.
 */
package com.ximalaya.ting.android.car.opensdk.model.live;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 对主播的关注状态
 */
public class IOTLiveFansFollow extends XimaIotDataResponse {

    @SerializedName("following")
    private boolean following;

    public boolean getFollowing() {
        return following;
    }
}
