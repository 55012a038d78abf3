/*
 * Gson-mapped location lookup result. cityId stays 0 when the reply has no city_id field.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 按经纬度定位得到的城市
 */
public class XmLocation {

    /**
     * 城市代码，例如 4401
     */
    @SerializedName("city_id")
    private int cityId;

    public int getCityId() {
        return cityId;
    }
}
