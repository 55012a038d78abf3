/*
 * Gson model of the outer semantic result: the list of recognised intents and the response, with T
 * passed through unchanged to the response's data payload.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 语义接口返回的外层结果：识别出的意图列表和应答
 */
public class NLUResponseResult<T> {

    @SerializedName("nlu")
    private List<NLUIntent> nlu;

    @SerializedName("response")
    private NLUResponse<T> response;

    public List<NLUIntent> getNlu() {
        return nlu;
    }

    public NLUResponse<T> getResponse() {
        return response;
    }
}
