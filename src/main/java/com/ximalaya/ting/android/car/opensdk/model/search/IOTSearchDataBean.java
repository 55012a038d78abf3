/*
 * Groups the search items of one type within a module. type is the raw string, and items holds
 * each IOTSearchItem.
 */
package com.ximalaya.ting.android.car.opensdk.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 模块中同一类型（album、track、live、liveRoom 等）的结果
 */
public class IOTSearchDataBean {

    @SerializedName("type")
    private String type;

    @SerializedName("items")
    private List<IOTSearchItem> items;

    public String getType() {
        return type;
    }

    public List<IOTSearchItem> getItems() {
        return items;
    }
}
