/*
 * Gson model holding the text that a semantic response gives to be spoken.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu.model;

import com.google.gson.annotations.SerializedName;

/**
 * 播报文本
 */
public class NLUOutputSpeech {

    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
