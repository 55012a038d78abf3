/*
 * Declares the live tab's presenter operations against a LiveCollectView and RadioCollectModel.
 * Unlike the album and radio presenters, its clearArguments returns nothing, and it adds
 * clearReferences.
 */
package com.ximalaya.ting.android.car.business.module.collect.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class LiveCollectPresenter extends BaseFragmentPresenter<LiveCollectView, RadioCollectModel> {

    public abstract void loadLivePage(int pageNo);

    public abstract void unsubscribeLive(int position);

    public abstract boolean isLiveSubscribed(int position);

    public abstract void clearArguments();

    public abstract boolean clearReferences();
}
