/*
 * Presenter fixed to the recommend view and model, whose clearArguments returns a long, unlike the
 * void one on PagePresenter.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class RecommendPresenter extends BaseFragmentPresenter<IRecommendView, IRecommendModel> {
    public abstract long clearArguments();
}
