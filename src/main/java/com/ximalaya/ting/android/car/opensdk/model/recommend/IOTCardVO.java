/*
 * Models one home card: its style, its day and week labels, and the time-window segments it
 * rotates through, plus a transient record of the segment currently shown.
 */
package com.ximalaya.ting.android.car.opensdk.model.recommend;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页卡片，按时间段展示不同内容
 */
public class IOTCardVO {

    @SerializedName("id")
    private long id;

    /**
     * 卡片样式：1 大卡，2 横卡，3 小卡，4 竖卡
     */
    @SerializedName("card_style")
    private int cardStyle;

    @SerializedName("day")
    private String day;

    @SerializedName("week")
    private String week;

    @SerializedName("card_segments")
    private List<IOTCardSegent> iotCardSegents;

    /**
     * 本地状态：当前展示的时间段，供打点使用
     */
    private transient IOTCardSegent traceIOTCardSegent;

    public long getId() {
        return id;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public String getDay() {
        return day;
    }

    public String getWeek() {
        return week;
    }

    public List<IOTCardSegent> getIOTCardSegents() {
        return iotCardSegents;
    }

    /**
     * Set locally when a segment is displayed. The field is transient, so Gson never fills it and
     * it is null after parsing.
     */
    public void setTraceIOTCardSegent(IOTCardSegent traceIOTCardSegent) {
        this.traceIOTCardSegent = traceIOTCardSegent;
    }
}
