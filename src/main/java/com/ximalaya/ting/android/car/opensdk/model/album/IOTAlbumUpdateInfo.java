/*
 * Gson model for the unread summary of subscribed albums: a count and the matching album ids.
 */
package com.ximalaya.ting.android.car.opensdk.model.album;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

import java.util.List;

/**
 * 已订阅专辑的更新情况：有更新的专辑数与专辑 id
 */
public class IOTAlbumUpdateInfo extends XimaIotDataResponse {

    /**
     * The count and the id list are separate keys, so nothing here keeps them equal in size.
     */
    @SerializedName("unread_album_count")
    private int unread_album_count;

    @SerializedName("unread_album_ids")
    private List<Long> unread_album_ids;

    public int getUnread_album_count() {
        return unread_album_count;
    }

    public List<Long> getUnread_album_ids() {
        return unread_album_ids;
    }
}
