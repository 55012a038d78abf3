/*
 * Gson model of one recognised intent, pairing the domain string with the intent string exactly as
 * the semantic service returns them.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu.model;

import com.google.gson.annotations.SerializedName;

/**
 * 识别出的领域和意图
 */
public class NLUIntent {

    @SerializedName("domain")
    private String domain;

    @SerializedName("intent")
    private String intent;

    public String getDomain() {
        return domain;
    }

    public String getIntent() {
        return intent;
    }
}
