/*
 * Declares the screen callbacks a presenter drives: show loading, hand over the built card items,
 * and redraw the current cards.
 */
package com.ximalaya.ting.android.car.business.module.home.recommend.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.business.model.RecommendMulityItem;

import java.util.List;

/**
 * 为你推荐View
 */
public interface RecommendView extends BaseListCallback {

    void showLoading();

    void setCards(List<RecommendMulityItem> recommendMulityItems);

    void refreshCards();
}
