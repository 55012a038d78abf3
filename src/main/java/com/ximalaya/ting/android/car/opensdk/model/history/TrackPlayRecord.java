/*
 * Plain Gson-mapped record of one reported track play, with no logic beyond getters and setters.
 * Start and end are millisecond timestamps, while played time and both durations are in seconds.
 */
package com.ximalaya.ting.android.car.opensdk.model.history;

import com.google.gson.annotations.SerializedName;

/**
 * 存储对应音频播放记录上报之后的数据
 */
public class TrackPlayRecord {

    /**
     * 声音总时长（秒）
     **/
    @SerializedName("duration")
    private double mDuration;

    /**
     * 声音播放结束时间戳（ms）
     **/
    @SerializedName("ended_at")
    private long mEndedAt;

    /**
     * 播放类别
     **/
    @SerializedName("play_type")
    private int mPlayType;

    /**
     * 本次播放时间累加值
     **/
    @SerializedName("played_secs")
    private double mPlayedSecs;

    /**
     * 声音播放开始时间戳（ms）
     **/
    @SerializedName("started_at")
    private long mStartedAt;

    /**
     * 声音总时长（秒）
     **/
    @SerializedName("track_duration")
    private int mTrackDuration;

    /**
     * 声音id
     **/
    @SerializedName("track_id")
    private long mTrackId;

    /**
     * duration and trackDuration both hold the track length in seconds under different JSON keys:
     * duration is a double read from duration, and trackDuration is an int read from
     * track_duration. Nothing here keeps the two in agreement.
     */
    public double getDuration() {
        return mDuration;
    }

    public long getEndedAt() {
        return mEndedAt;
    }

    public int getPlayType() {
        return mPlayType;
    }

    /**
     * A double, so accumulated playing time can keep fractions of a second, for example 12.5.
     */
    public double getPlayedSecs() {
        return mPlayedSecs;
    }

    public long getStartedAt() {
        return mStartedAt;
    }

    public int getTrackDuration() {
        return mTrackDuration;
    }

    public long getTrackId() {
        return mTrackId;
    }

    public void setDuration(double duration) {
        mDuration = duration;
    }

    public void setEndedAt(long endedAt) {
        mEndedAt = endedAt;
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    public void setPlayedSecs(double playedSecs) {
        mPlayedSecs = playedSecs;
    }

    public void setStartedAt(long startedAt) {
        mStartedAt = startedAt;
    }

    public void setTrackDuration(int trackDuration) {
        mTrackDuration = trackDuration;
    }

    public void setTrackId(long trackId) {
        mTrackId = trackId;
    }
}
