/*
 * Base presenter for live screens that ties LiveView to LiveHomeModel and adds loadMore for
 * paging.
 */
package com.ximalaya.ting.android.car.business.module.home.live.contract;

import com.ximalaya.ting.android.car.business.module.home.live.model.LiveHomeModel;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class LivePresenter extends BaseFragmentPresenter<LiveView, LiveHomeModel> {

    /**
     * 加载分类的下一页直播
     */
    public abstract void loadMore();
}
