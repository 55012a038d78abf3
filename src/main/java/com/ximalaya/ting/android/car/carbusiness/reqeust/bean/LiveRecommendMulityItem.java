/*
 * List entry for a multi-type RecyclerView adapter. getItemType returns the type fixed at
 * construction, TYPE_LIVE or TYPE_MORE, so the adapter can pick the live-room or "more" layout.
 * getLive supplies the room for that entry.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

/**
 * 直播推荐列表的一项：直播间（类型 1）或“更多”入口（类型 2）
 */
public class LiveRecommendMulityItem implements MultiItemEntity {

    public static final int TYPE_LIVE = 1;
    public static final int TYPE_MORE = 2;

    private final int itemType;
    private final IOTLive live;

    public LiveRecommendMulityItem(int itemType, IOTLive live) {
        this.itemType = itemType;
        this.live = live;
    }

    public IOTLive getLive() {
        return live;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
