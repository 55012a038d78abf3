/*
 * Presenter base that pairs CollectView with RadioCollectModel and adds no methods of its own.
 */
package com.ximalaya.ting.android.car.business.module.collect.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class CollectPresenter extends BaseFragmentPresenter<CollectView, RadioCollectModel> {
}
