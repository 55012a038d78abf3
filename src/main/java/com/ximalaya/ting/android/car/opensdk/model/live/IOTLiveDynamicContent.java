/*
 * Gson model wrapping a single lives list of IOTLive rooms, read through getIOTLives; the list is
 * null if the key is absent.
 */
package com.ximalaya.ting.android.car.opensdk.model.live;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.util.List;

/**
 * 一次返回的全部直播间（热门、已关注主播的直播）
 */
public class IOTLiveDynamicContent extends XimaIotDataResponse {

    @SerializedName("lives")
    private List<IOTLive> lives;

    public List<IOTLive> getIOTLives() {
        return lives;
    }
}
