/*
 * Header row of the history list. label is the text shown and type is the group id chosen by the
 * caller. getItemType reports TYPE_LABEL whatever type holds.
 */
package com.ximalaya.ting.android.car.business.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 播放历史列表中的时间分组标题（类型 2），type 标识分组，例如 273 为今天
 */
public class TimeLabelItem implements MultiItemEntity {

    public static final int TYPE_LABEL = 2;

    private final String label;
    private final int type;

    public TimeLabelItem(String label, int type) {
        this.label = label;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Group id, kept separate from getItemType, which is constant.
     */
    public int getType() {
        return type;
    }

    @Override
    public int getItemType() {
        return TYPE_LABEL;
    }
}
