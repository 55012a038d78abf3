/*
 * Declares an abstract presenter that pairs a LiveCollectView with a RadioCollectModel through
 * BaseFragmentPresenter.
 */
package com.ximalaya.ting.android.car.business.module.home.live.contract;

import com.ximalaya.ting.android.car.business.module.collect.contract.RadioCollectModel;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class LiveCollectPresenter extends BaseFragmentPresenter<LiveCollectView, RadioCollectModel> {

    /**
     * Concrete subclasses decide how the collected list is fetched.
     */
    public abstract void loadCollectList();
}
