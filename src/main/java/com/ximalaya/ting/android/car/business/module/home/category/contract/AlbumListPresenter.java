/*
 * Abstract presenter base that binds an album-list view type to an album-list model type; it adds
 * no members.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class AlbumListPresenter<V extends IAlbumListView, M extends IAlbumListModel> extends BaseFragmentPresenter<V, M> {
}
