package com.ximalaya.ting.android.car.business.module.album.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;

/**
 * Pages through an announcer's albums; loadData starts again from the first page.
 */
public abstract class AuthorAlbumPresenter extends BaseFragmentPresenter<AuthorAlbumView, BaseModel> {

    public abstract void loadNextPage();
}
