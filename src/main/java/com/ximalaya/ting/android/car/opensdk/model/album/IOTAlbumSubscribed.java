/*
 * Gson model that adds updated_tracks_count to the album detail fields; it has no setter.
 */
package com.ximalaya.ting.android.car.opensdk.model.album;

import com.google.gson.annotations.SerializedName;

/**
 * 已订阅的专辑，带订阅后更新的声音数
 */
public class IOTAlbumSubscribed extends IOTAlbumFull {

    @SerializedName("updated_tracks_count")
    private long updatedTracksCount;

    public long getUpdatedTracksCount() {
        return updatedTracksCount;
    }
}
