/*
 * Presenter contract typed on LiveView and LiveSearchView; implementations must provide
 * clearArguments.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class LiveSearchPresenter extends BaseFragmentPresenter<LiveView, LiveSearchView> {
    public abstract void clearArguments();
}
