/*
 * Gson model for an IP location result: a province code, plus a city code and name.
 */
package com.ximalaya.ting.android.car.opensdk.model.extra;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 按 IP 定位得到的省份与城市
 */
public class IOTProvince extends XimaIotDataResponse {

    /**
     * province_code is held as a long, unlike the int city code.
     */
    @SerializedName("province_code")
    private long provinceCode;

    /**
     * 城市代码
     */
    @SerializedName("code")
    private int code;

    /**
     * 城市名称
     */
    @SerializedName("name")
    private String name;

    public long getProvinceCode() {
        return provinceCode;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
