/*
 * Describes one time slot in a station's program schedule as parsed by Gson. It is read-only and
 * is consumed by IOTRadio.asRadio(IOTSchedule), which takes the slot's id, times and program name.
 */
package com.ximalaya.ting.android.car.opensdk.model.live.schedule;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;
import com.ximalaya.ting.android.car.opensdk.model.live.program.IOTProgram;

/**
 * 电台节目单中的一个时段
 */
public class IOTSchedule extends XimaIotDataResponse {

    @SerializedName("id")
    private long id;

    @SerializedName("radio_id")
    private long radioId;

    /**
     * 开始、结束时间，格式 HH:mm
     */
    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("related_program")
    private IOTProgram relatedProgram;

    public long getId() {
        return id;
    }

    public long getRadioId() {
        return radioId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * May be null when the slot has no linked program, and IOTRadio checks for that before reading
     * the name.
     */
    public IOTProgram getRelatedProgram() {
        return relatedProgram;
    }
}
