/*
 * Gson model that reads only the osAccessToken field of the semantic service's token reply.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu.model;

import com.google.gson.annotations.SerializedName;

/**
 * 语义服务的访问令牌
 */
public class NLUToken {

    @SerializedName("osAccessToken")
    private String osAccessToken;

    public String getOsAccessToken() {
        return osAccessToken;
    }
}
