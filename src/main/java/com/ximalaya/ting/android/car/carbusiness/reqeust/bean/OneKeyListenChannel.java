/*
 * Gson-mapped channel record whose id and card_type fill protected fields, so subclasses accepted
 * by OneKeyListenChannelList's type bound can read them directly.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 一键听频道
 */
public class OneKeyListenChannel {

    @SerializedName("id")
    protected long channelId;

    /**
     * 频道所属的首页分类 id，例如 100 儿歌童谣
     */
    @SerializedName("card_type")
    protected int cardType;

    public long getChannelId() {
        return channelId;
    }
}
