/*
 * Abstract presenter for a page addressed by an int id. Callers load it with loadPage, and
 * subclasses decide what clearArguments does.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class PagePresenter<V extends IPageView, M extends IPageModel> extends BaseFragmentPresenter<V, M> {
    public abstract void loadPage(int id);

    public abstract void clearArguments();
}
