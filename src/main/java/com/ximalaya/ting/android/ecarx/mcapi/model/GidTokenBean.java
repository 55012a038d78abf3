/*
 * Gson data class that reads open_id and access_token from JSON into two read-only strings.
 */
package com.ximalaya.ting.android.ecarx.mcapi.model;

import com.google.gson.annotations.SerializedName;

/**
 * 车机账号授权返回的令牌信息
 */
public class GidTokenBean {

    @SerializedName("open_id")
    private String openId;

    @SerializedName("access_token")
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
