/*
 * Holds the combined search response as a list of modules. Each module groups its results by type,
 * and each type group lists the individual items.
 */
package com.ximalaya.ting.android.car.opensdk.model.search;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

import java.util.List;

/**
 * 综合搜索结果，按模块（top、docs）分组
 */
public class IOTSearchResponse extends XimaIotDataResponse {

    @SerializedName("module_list")
    private List<IOTModuleListBean> moduleList;

    public List<IOTModuleListBean> getModuleList() {
        return moduleList;
    }
}
