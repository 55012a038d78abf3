/*
 * Wraps a recommendation card and gives its card style to a multi-type adapter as the item type.
 */
package com.ximalaya.ting.android.car.business.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardVO;

/**
 * 首页推荐的一张卡片，条目类型即卡片样式
 */
public class RecommendMulityItem implements MultiItemEntity {

    private final IOTCardVO iotCardVO;

    public RecommendMulityItem(IOTCardVO iotCardVO) {
        this.iotCardVO = iotCardVO;
    }

    public IOTCardVO getIOTCardVO() {
        return iotCardVO;
    }

    @Override
    public int getItemType() {
        // The style is read on each call; a card passed in as null throws NullPointerException
        // here.
        return iotCardVO.getCardStyle();
    }
}
