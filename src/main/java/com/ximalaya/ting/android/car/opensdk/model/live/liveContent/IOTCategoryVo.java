/*
 * Holds one live-stream category parsed by Gson from a response, exposing its numeric id and
 * display name through read-only getters.
 */
package com.ximalaya.ting.android.car.opensdk.model.live.liveContent;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 直播分类
 */
public class IOTCategoryVo extends XimaIotDataResponse {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
