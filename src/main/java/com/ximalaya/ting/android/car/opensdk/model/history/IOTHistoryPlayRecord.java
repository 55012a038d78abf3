/*
 * Setter-only play record that the app fills and Gson serializes for upload. It carries the
 * content ids, the played seconds and the start and end times; any id left unset goes out as 0.
 */
package com.ximalaya.ting.android.car.opensdk.model.history;

import com.google.gson.annotations.SerializedName;

/**
 * 上报给服务端的一条播放记录
 */
public class IOTHistoryPlayRecord {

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
     * Unlike the two millisecond times below, this is an int field set on its own.
     */
    @SerializedName("played_secs")
    private int playedSecs;

    /**
     * 开始、结束时间，单位ms
     */
    @SerializedName("started_at")
    private long startedAt;

    @SerializedName("ended_at")
    private long endedAt;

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

    public void setPlayedSecs(int playedSecs) {
        this.playedSecs = playedSecs;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }
}
