/*
 * Gson model of one directive in a semantic response: its type string and the audioItem naming the
 * content; Gson leaves either field null when the JSON lacks it.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu.model;

import com.google.gson.annotations.SerializedName;

/**
 * 播放指令，例如 AudioPlay.Play
 */
public class NLUDirectives {

    @SerializedName("type")
    private String type;

    @SerializedName("audioItem")
    private NLUAudioItemBean audioItem;

    public String getType() {
        return type;
    }

    public NLUAudioItemBean getAudioItem() {
        return audioItem;
    }
}
