/*
 * Abstract presenter that ties AlbumListView to AlbumListModel. Subclasses must implement the two
 * cleanup hooks declared here.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class AlbumListPresenter extends BaseFragmentPresenter<AlbumListView, AlbumListModel> {
    public abstract boolean clearReferences();
    public abstract void clearArguments();
}
