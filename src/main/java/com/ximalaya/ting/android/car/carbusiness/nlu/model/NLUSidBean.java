/*
 * Gson model wrapping one session id, so it serialises as an object with a single sid field.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu.model;

import com.google.gson.annotations.SerializedName;

/**
 * 请求会话，序列化后放在 session 参数里
 */
public class NLUSidBean {

    @SerializedName("sid")
    private String sid;

    public NLUSidBean(String sid) {
        this.sid = sid;
    }
}
