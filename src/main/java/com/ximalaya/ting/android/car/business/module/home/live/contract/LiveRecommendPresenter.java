/*
 * Base presenter that ties LiveRecommendView to LiveHomeModel. Subclasses also report, through
 * hasMoreItem, whether the list ends with a more item.
 */
package com.ximalaya.ting.android.car.business.module.home.live.contract;

import com.ximalaya.ting.android.car.business.module.home.live.model.LiveHomeModel;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class LiveRecommendPresenter extends BaseFragmentPresenter<LiveRecommendView, LiveHomeModel> {

    /**
     * 列表只显示前 10 个直播间，最后是“更多”
     */
    public abstract boolean hasMoreItem();
}
