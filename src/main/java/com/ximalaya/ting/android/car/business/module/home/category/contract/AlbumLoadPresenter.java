/*
 * Abstract presenter that ties the album page view to an album loader and adds only a
 * refresh-state setter.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class AlbumLoadPresenter extends BaseFragmentPresenter<IAlbumPageView, IAlbumLoader> {

    public abstract void setRefreshing(boolean refreshing);
}
