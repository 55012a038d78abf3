/*
 * View callback that receives a list of multi-type recommendation beans, in addition to the
 * BaseListCallback list states.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.business.model.MultiRecommendBean;

import java.util.List;

public interface RecommendView extends BaseListCallback {

    void showRecommends(List<MultiRecommendBean> result);
}
