/*
 * Describes one per-track purchase option: a text description plus the ids of the tracks it
 * covers. trackIds stays null if the key is absent.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 按集购买的一个选项：说明文字和包含的声音
 */
public class QuickTrackBuyItemVo {

    @SerializedName("description")
    private String description;

    @SerializedName("track_ids")
    private List<Long> trackIds;

    public String getDescription() {
        return description;
    }

    public List<Long> getTrackIds() {
        return trackIds;
    }
}
