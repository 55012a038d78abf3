/*
 * Gson model of the content ids inside an audio item; both ids are kept as the strings the JSON
 * carries, with no conversion here.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu.model;

import com.google.gson.annotations.SerializedName;

/**
 * 内容标识：专辑（或电台）id 与声音（或节目）id，均为文本
 */
public class NLUMetaDataBean {

    @SerializedName("albumId")
    private String albumId;

    @SerializedName("id")
    private String id;

    public String getAlbumId() {
        return albumId;
    }

    public String getId() {
        return id;
    }
}
