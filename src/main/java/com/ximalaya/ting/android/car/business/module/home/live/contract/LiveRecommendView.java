/*
 * View contract for one category's live recommendations: the presenter delivers items with an
 * isLast flag, or asks for a list refresh.
 */
package com.ximalaya.ting.android.car.business.module.home.live.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.LiveRecommendMulityItem;

import java.util.List;

/**
 * 直播推荐（一个分类）
 */
public interface LiveRecommendView extends BaseListCallback {

    void showRecommendList(List<LiveRecommendMulityItem> result, boolean isLast);

    void refreshList();
}
