/*
 * Holds one suggested keyword, parsed from the keyword key.
 */
package com.ximalaya.ting.android.car.opensdk.model.search;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索联想词
 */
public class IOTKeywordsBean {

    @SerializedName("keyword")
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
