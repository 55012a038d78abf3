/*
 * Gson model holding a tab's detail under vip_tab or category_tab. Both are read as IOTVipTab, and
 * a missing key leaves its getter returning null.
 */
package com.ximalaya.ting.android.car.opensdk.model.boutique;

import com.google.gson.annotations.SerializedName;

/**
 * 精品 tab 详情，会员 tab 与分类 tab 二选一
 */
public class IOTDetail {

    @SerializedName("vip_tab")
    private IOTVipTab vipTab;

    @SerializedName("category_tab")
    private IOTVipTab categoryTab;

    public IOTVipTab getVipTab() {
        return vipTab;
    }

    public IOTVipTab getCategoryTab() {
        return categoryTab;
    }
}
