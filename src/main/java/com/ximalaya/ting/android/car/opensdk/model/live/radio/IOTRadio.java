/*
 * Models a broadcast radio station as parsed by Gson and converts it into the player's Radio
 * object. asRadio() copies the id, names and covers and treats the program now airing as current.
 * asRadio(IOTSchedule) starts from that result and then swaps in a chosen slot from the station's
 * schedule, so the two methods must stay consistent in what they copy.
 */
package com.ximalaya.ting.android.car.opensdk.model.live.radio;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;
import com.ximalaya.ting.android.car.opensdk.model.live.schedule.IOTSchedule;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

/**
 * 电台信息
 */
public class IOTRadio extends XimaIotDataResponse {

    @SerializedName("id")
    private long id;

    @SerializedName("kind")
    private String kind;

    @SerializedName("name")
    private String name;

    @SerializedName("play_count")
    private long playCount;

    @SerializedName("large_cover_url")
    private String largeCoverUrl;

    @SerializedName("small_cover_url")
    private String smallCoverUrl;

    /**
     * 正在直播的节目
     */
    @SerializedName("playing_program_id")
    private long playingProgramId;

    @SerializedName("playing_program_name")
    private String playingProgramName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public String getLargeCoverUrl() {
        return largeCoverUrl;
    }

    public void setLargeCoverUrl(String largeCoverUrl) {
        this.largeCoverUrl = largeCoverUrl;
    }

    public String getSmallCoverUrl() {
        return smallCoverUrl;
    }

    public void setSmallCoverUrl(String smallCoverUrl) {
        this.smallCoverUrl = smallCoverUrl;
    }

    public long getPlayingProgramId() {
        return playingProgramId;
    }

    public void setPlayingProgramId(long playingProgramId) {
        this.playingProgramId = playingProgramId;
    }

    public String getPlayingProgramName() {
        return playingProgramName;
    }

    public void setPlayingProgramName(String playingProgramName) {
        this.playingProgramName = playingProgramName;
    }

    /**
     * 转成播放器使用的 Radio，正在直播的节目作为当前节目
     */
    public Radio asRadio() {
        Radio radio = new Radio();
        radio.setDataId(id);
        // A null kind is skipped, so the Radio keeps whatever kind it was created with instead of
        // being set to null.
        if (kind != null) {
            radio.setKind(kind);
        }
        radio.setRadioName(name);
        radio.setProgramName(playingProgramName);
        // The airing program's id becomes the schedule id, so without a chosen slot the player
        // treats the live program as the selected one.
        radio.setScheduleID(playingProgramId);
        radio.setCoverUrlSmall(smallCoverUrl);
        radio.setCoverUrlLarge(largeCoverUrl);
        return radio;
    }

    /**
     * 转成播放器使用的 Radio，节目单中选中的节目作为当前节目
     */
    public Radio asRadio(IOTSchedule schedule) {
        Radio radio = asRadio();
        // Overrides the id, times and name that asRadio() copied. schedule must be non-null, or
        // this line throws NullPointerException.
        radio.setScheduleID(schedule.getId());
        // Start and end are passed through unparsed, as the HH:mm strings from the schedule.
        radio.setStartTime(schedule.getStartTime());
        radio.setEndTime(schedule.getEndTime());
        // With no related program the name becomes null; it does not fall back to the airing
        // program's name that asRadio() set.
        radio.setProgramName(schedule.getRelatedProgram() == null ? null : schedule.getRelatedProgram().getProgramName());
        return radio;
    }
}
