/*
 * Holds a fixed list of twelve preset cities, each built from an id string and a display name,
 * kept in the order they are added.
 */
package com.ximalaya.ting.android.car.data;

import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.City;

import java.util.ArrayList;
import java.util.List;

/**
 * the preset city list
 */
public class CityList2 {

    /**
     * The list is filled once, by the instance initializer of an anonymous ArrayList subclass,
     * when the class loads. Only the reference is final, so every caller shares one list that can
     * still be changed.
     */
    public static final List<City> CITIES = new ArrayList<City>() {
        {
            add(new City("43_110000_1100", "北京"));
            add(new City("43_330000_3301", "杭州"));
            add(new City("43_440000_4401", "广州"));
            add(new City("43_510000_5101", "成都"));
            add(new City("43_320000_3205", "苏州"));
            add(new City("43_440000_4403", "深圳"));
            add(new City("43_320000_3201", "南京"));
            add(new City("43_120000_1200", "天津"));
            add(new City("43_500000_5000", "重庆"));
            add(new City("43_350000_3502", "厦门"));
            add(new City("43_420000_4201", "武汉"));
            add(new City("43_610000_6101", "西安"));
        }
    };

}
