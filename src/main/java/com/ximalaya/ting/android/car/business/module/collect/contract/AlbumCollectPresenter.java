/*
 * Declares the album tab's presenter operations, which drive an AlbumCollectView through
 * RadioCollectModel; each takes a page number or a list position.
 */
package com.ximalaya.ting.android.car.business.module.collect.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class AlbumCollectPresenter extends BaseFragmentPresenter<AlbumCollectView, RadioCollectModel> {

    public abstract void loadAlbumPage(int pageNo);

    public abstract void unsubscribeAlbum(int position);

    public abstract boolean isAlbumSubscribed(int position);

    public abstract boolean clearArguments();
}
