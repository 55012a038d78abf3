/*
 * Gson wrapper for a cities array. getCities returns null when the reply has no cities field.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 城市列表
 */
public class CityList {

    @SerializedName("cities")
    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }
}
