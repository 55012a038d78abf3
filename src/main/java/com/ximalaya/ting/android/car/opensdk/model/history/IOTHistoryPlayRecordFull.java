/*
 * Describes one play-history entry from the server, selected by contentType: either a track inside
 * an album or a radio with its current program. asHistoryPlayRecord and asHistoryPlayDeleteRecord
 * turn it into the slimmer records used to report a play and to delete a history entry, each
 * copying only the ids that belong to the entry's content type. Times are in milliseconds, while
 * playedSecs counts seconds. getTrackId and isSameHistoryPlayRecord read the same type-dependent
 * fields to give one id per entry and to match duplicate entries.
 */
package com.ximalaya.ting.android.car.opensdk.model.history;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.opensdk.model.live.program.IOTProgram;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;

/**
 * 播放记录上报信息
 */

public class IOTHistoryPlayRecordFull extends XimaIotDataResponse {
    /**
     * Values of contentType; the conversion methods copy ids only for 1 and 2, and any other value
     * leaves every content id unset.
     */
    public static final int CONTENT_TYPE_NONE = -1;
    public static final int CONTENT_TYPE_TRACK = 1;
    public static final int CONTENT_TYPE_RADIO = 2;

    /**
     * 播放结束时间，单位ms
     */
    @SerializedName("ended_at")
    private long endedAt;

    /**
     * Builds the delete request. contentType is copied as is, even when it is neither 1 nor 2.
     * Track entries then add album and track ids, and radio entries add the radio id plus the
     * program id as schedule id; a null album, track, radio or program leaves that id unset.
     * deletedAt is stamped with the current wall-clock time in ms.
     */
    public IOTHistoryPlayDeleteRecord asHistoryPlayDeleteRecord() {
        IOTHistoryPlayDeleteRecord iotHistoryPlayDeleteRecord = new IOTHistoryPlayDeleteRecord();

        iotHistoryPlayDeleteRecord.setContentType(getContentType());

        IOTAlbum iotAlbum = getAlbum();
        IOTTrackFull iotTrackFull = getTrack();

        if (getContentType() == CONTENT_TYPE_TRACK) {
            if (getAlbum() != null) {
                iotHistoryPlayDeleteRecord.setAlbumId(iotAlbum.getId());
            }
            if (getTrack() != null) {
                iotHistoryPlayDeleteRecord.setTrackId(iotTrackFull.getId());
            }
        }
        if (getContentType() == CONTENT_TYPE_RADIO) {
            if (getRadio() != null) {
                iotHistoryPlayDeleteRecord.setRadioId(getRadio().getId());
            }

            if (getProgram() != null) {
                iotHistoryPlayDeleteRecord.setScheduleId(getProgram().getId());
            }
        }
        iotHistoryPlayDeleteRecord.setDeletedAt(System.currentTimeMillis());
        return iotHistoryPlayDeleteRecord;
    }

    /**
     * Builds the play report from the timing fields and the ids of the entry's content type;
     * unlike the delete conversion, contentType is written only for 1 or 2, so any other value
     * keeps the target's own default.
     */
    public IOTHistoryPlayRecord asHistoryPlayRecord() {
        IOTHistoryPlayRecord historyPlayRecord = new IOTHistoryPlayRecord();

        historyPlayRecord.setStartedAt(getStartedAt());
        historyPlayRecord.setEndedAt(getEndedAt());
        historyPlayRecord.setPlayedSecs(getPlayedSecs());

        if (getContentType() == CONTENT_TYPE_TRACK) {
            historyPlayRecord.setContentType(CONTENT_TYPE_TRACK);
            if (getAlbum() != null) {
                historyPlayRecord.setAlbumId(getAlbum().getId());
            }
            if (getTrack() != null) {
                historyPlayRecord.setTrackId(getTrack().getId());
            }
        }
        if (getContentType() == CONTENT_TYPE_RADIO) {
            historyPlayRecord.setContentType(CONTENT_TYPE_RADIO);
            if (getRadio() != null) {
                historyPlayRecord.setRadioId(getRadio().getId());
            }

            if (getProgram() != null) {
                historyPlayRecord.setScheduleId(getProgram().getId());
            }
        }
        return historyPlayRecord;
    }

    /**
     * supported types： 1：track, 2：radio
     */
    @SerializedName("content_type")
    private int contentType;

    /**
     * 上报命中的专辑信息
     */
    @SerializedName("album")
    private IOTAlbumPay album;

    /**
     * 播放总时间，单位 s
     */
    @SerializedName("played_secs")
    private int playedSecs;

    /**
     * 上报的节目信息
     */
    @SerializedName("program")
    private IOTProgram program;

    /**
     * 上报的电台
     */
    @SerializedName("radio")
    private IOTRadio radio;

    /**
     * 开始播放的时间，单位ms
     */
    @SerializedName("started_at")
    private long startedAt;

    /**
     * 上报的声音信息
     */
    @SerializedName("track")
    private IOTTrackFull track;

    /**
     * 用户id
     */
    @SerializedName("uid")
    private int uid;

    public IOTAlbumPay getAlbum() {
        return album;
    }

    public int getContentType() {
        return contentType;
    }

    public long getEndedAt() {
        return endedAt;
    }

    public int getPlayedSecs() {
        return playedSecs;
    }



    public IOTProgram getProgram() {
        return program;
    }

    public IOTRadio getRadio() {
        return radio;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public IOTTrackFull getTrack() {
       return track;
    }

    /**
     * Gives one id per entry whatever its type: the radio id widened to long for radio entries,
     * the track id for track entries, and 0 otherwise. radio or track must be non-null for the
     * matching type, or this throws NullPointerException.
     */
    public Long getTrackId() {
        if (CONTENT_TYPE_RADIO == getContentType()) {
            return (long) getRadio().getId();
        } else if (CONTENT_TYPE_TRACK == getContentType()) {
            return getTrack().getId();
        }
        return 0L;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Ignores this and compares a with b. Two track entries match when their album ids are equal,
     * so different tracks of album 5 count as the same record, and two radio entries match on
     * radio id. Mixed types, or a null album or radio on either side, give false.
     */
    public boolean isSameHistoryPlayRecord(final IOTHistoryPlayRecordFull a, final IOTHistoryPlayRecordFull b) {
        if (a.getAlbum() != null && b.getAlbum() != null && a.getContentType() == CONTENT_TYPE_TRACK && b.getContentType() == CONTENT_TYPE_TRACK && a.getAlbum().getId() == b.getAlbum().getId()) {
            return true;
        }

        if (a.getRadio() != null && b.getRadio() != null && a.getContentType() == CONTENT_TYPE_RADIO && b.getContentType() == CONTENT_TYPE_RADIO && a.getRadio().getId() == b.getRadio().getId()) {
            return true;
        }


        return false;
    }

    public void setAlbum(IOTAlbumPay album) {
        this.album = album;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }

    public void setPlayedSecs(int playedSecs) {
        this.playedSecs = playedSecs;
    }

    public void setProgram(IOTProgram program) {
        this.program = program;
    }

    public void setRadio(IOTRadio radio) {
        this.radio = radio;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public void setTrack(IOTTrackFull track) {
        this.track = track;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
