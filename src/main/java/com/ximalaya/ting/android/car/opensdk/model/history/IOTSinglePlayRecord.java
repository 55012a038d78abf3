/*
 * Gson model for one album's server play record: an exist flag and the last played track record,
 * which is null when the key is absent.
 */
package com.ximalaya.ting.android.car.opensdk.model.history;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 单个专辑的播放记录：是否存在，以及最后播放的声音
 */
public class IOTSinglePlayRecord extends XimaIotDataResponse {

    @SerializedName("exist")
    private boolean exist;

    @SerializedName("track_play_record")
    private TrackPlayRecord trackPlayRecord;

    public boolean getExist() {
        return exist;
    }

    public TrackPlayRecord getTrackPlayRecord() {
        return trackPlayRecord;
    }
}
