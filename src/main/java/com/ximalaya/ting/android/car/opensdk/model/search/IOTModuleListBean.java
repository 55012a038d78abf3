/*
 * Holds one search result module: moduleType names it, and data lists its results grouped by type
 * as IOTSearchDataBean entries.
 */
package com.ximalaya.ting.android.car.opensdk.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索结果的一个模块：top 为精准命中，docs 为普通结果
 */
public class IOTModuleListBean {

    @SerializedName("module_type")
    private String moduleType;

    @SerializedName("data")
    private List<IOTSearchDataBean> data;

    public String getModuleType() {
        return moduleType;
    }

    public List<IOTSearchDataBean> getData() {
        return data;
    }
}
