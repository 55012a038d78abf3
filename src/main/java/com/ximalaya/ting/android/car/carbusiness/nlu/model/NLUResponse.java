/*
 * Gson model of the response part of a semantic result: text to speak, the list of play
 * directives, and a data payload of type T. Gson fills data as T only when the caller parses with
 * the full generic type.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 语义应答：播报文本、播放指令和业务数据
 */
public class NLUResponse<T> {

    @SerializedName("outputSpeech")
    private NLUOutputSpeech outputSpeech;

    @SerializedName("directives")
    private List<NLUDirectives> directives;

    @SerializedName("data")
    private T data;

    public NLUOutputSpeech getOutputSpeech() {
        return outputSpeech;
    }

    public List<NLUDirectives> getDirectives() {
        return directives;
    }

    public T getData() {
        return data;
    }
}
