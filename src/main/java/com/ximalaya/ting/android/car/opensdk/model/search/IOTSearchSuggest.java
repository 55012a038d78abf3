/*
 * Holds the suggestion response as a list of keyword beans. Gson leaves keywords null when the key
 * is missing.
 */
package com.ximalaya.ting.android.car.opensdk.model.search;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

import java.util.List;

/**
 * 搜索联想结果
 */
public class IOTSearchSuggest extends XimaIotDataResponse {

    @SerializedName("keywords")
    private List<IOTKeywordsBean> keywords;

    public List<IOTKeywordsBean> getKeywords() {
        return keywords;
    }
}
