/*
 * Gson model for the reply to a write request: a success flag read from the success key and an
 * integer status.
 */
package com.ximalaya.ting.android.car.opensdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * IOT 写操作（订阅、上报、删除等）的返回结果
 */
public class IOTPostResponse extends XimaIotDataResponse {

    @SerializedName("success")
    private boolean successful;

    @SerializedName("status")
    private int status;

    public boolean isSuccessful() {
        return successful;
    }

    public int getStatus() {
        return status;
    }
}
