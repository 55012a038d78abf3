/*
 * Gson-mapped holder for one search result: the result data object read from the JSON key
 * resSoundData and the status code string read from resSoundState, each exposed through a plain
 * getter and setter.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu.model;

import com.google.gson.annotations.SerializedName;

public class NLUSearchBean {

    @SerializedName(value = "resSoundData")
    private NLUResSoundDataBean resSoundData;

    public NLUResSoundDataBean getResSoundData() {
        return resSoundData;
    }

    public void setResSoundData(NLUResSoundDataBean resSoundData) {
        this.resSoundData = resSoundData;
    }

    @SerializedName(value = "resSoundState")
    private String resSoundState; //查询结果状态码

    public String getResSoundState() {
        return resSoundState;
    }

    public void setResSoundState(String resSoundState) {
        this.resSoundState = resSoundState;
    }
}
