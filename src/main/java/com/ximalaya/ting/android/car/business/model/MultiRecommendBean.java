/*
 * Immutable row of the mixed search result list. getItemType lets a multi-type adapter pick the
 * row layout from the given type. The list is kept as the reference passed in, so later changes by
 * the caller show through.
 */
package com.ximalaya.ting.android.car.business.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchItem;

import java.util.List;

/**
 * 综合搜索结果的一行：类型 1-5 为单个结果卡片，6-13 为带标题的结果列表
 */
public class MultiRecommendBean implements MultiItemEntity {

    private final int itemType;
    private final String title;
    private final List<IOTSearchItem> items;

    public MultiRecommendBean(int itemType, String title, List<IOTSearchItem> items) {
        this.itemType = itemType;
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<IOTSearchItem> getItems() {
        return items;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
