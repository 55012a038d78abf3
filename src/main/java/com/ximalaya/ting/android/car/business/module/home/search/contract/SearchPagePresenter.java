/*
 * Presenter contract binding SearchPageView to SearchPageModel; implementations must supply both
 * clearArguments and clearReferences.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class SearchPagePresenter extends BaseFragmentPresenter<SearchPageView, SearchPageModel> {

    public abstract void clearArguments();

    public abstract void clearReferences();
}
