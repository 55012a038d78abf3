/*
 * Setter-only record that the app fills and Gson serializes when asking the server to delete a
 * play record. Ids that are not set stay 0 and are still sent under their keys. For example, a
 * record with only a track id goes out with radio_id and schedule_id 0.
 */
package com.ximalaya.ting.android.car.opensdk.model.history;

import com.google.gson.annotations.SerializedName;

/**
 * 删除服务端播放记录时上报的一条记录
 */
public class IOTHistoryPlayDeleteRecord {

    @SerializedName("content_type")
    private int contentType;

    @SerializedName("album_id")
    private long albumId;

    @SerializedName("track_id")
    private long trackId;

    @SerializedName("radio_id")
    private long radioId;

    @SerializedName("schedule_id")
    private long scheduleId;

    /**
     * 删除时间，单位ms
     */
    @SerializedName("deleted_at")
    private long deletedAt;

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void setRadioId(long radioId) {
        this.radioId = radioId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }
}
