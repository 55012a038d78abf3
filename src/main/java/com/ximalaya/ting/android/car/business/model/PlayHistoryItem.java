/*
 * Wraps one history record for a multi-type list. Every instance reports TYPE_RECORD, which keeps
 * it apart from TimeLabelItem, whose type is 2.
 */
package com.ximalaya.ting.android.car.business.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;

/**
 * 播放历史列表中的一条记录（类型 1）
 */
public class PlayHistoryItem implements MultiItemEntity {

    /**
     * Must differ from TimeLabelItem.TYPE_LABEL so that a list mixing both can tell records from
     * headers.
     */
    public static final int TYPE_RECORD = 1;

    private final IOTHistoryPlayRecordFull playHistory;

    public PlayHistoryItem(IOTHistoryPlayRecordFull playHistory) {
        this.playHistory = playHistory;
    }

    public IOTHistoryPlayRecordFull getPlayHistory() {
        return playHistory;
    }

    @Override
    public int getItemType() {
        return TYPE_RECORD;
    }
}
