/*
 * Gson model for a directive's audioItem object, holding only the metaData that identifies what to
 * play.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu.model;

import com.google.gson.annotations.SerializedName;

/**
 * 指令要播放的内容
 */
public class NLUAudioItemBean {

    @SerializedName("metaData")
    private NLUMetaDataBean metaData;

    public NLUMetaDataBean getMetaData() {
        return metaData;
    }
}
