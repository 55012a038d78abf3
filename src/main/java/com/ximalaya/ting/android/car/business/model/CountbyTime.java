/*
 * A count paired with a time text, mapped to the JSON keys count and time for Gson.
 */
package com.ximalaya.ting.android.car.business.model;

import com.google.gson.annotations.SerializedName;

/**
 * 某天的计数，例如活动弹框当天已弹出的次数
 */
public class CountbyTime {

    @SerializedName("count")
    private int count;

    /**
     * 日期文本
     */
    @SerializedName("time")
    private String time;

    public CountbyTime(int count, String time) {
        this.count = count;
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns this so that updates can be chained; time has no setter and keeps the value given to
     * the constructor.
     */
    public CountbyTime setCount(int count) {
        this.count = count;
        return this;
    }

    public String getTime() {
        return time;
    }
}
