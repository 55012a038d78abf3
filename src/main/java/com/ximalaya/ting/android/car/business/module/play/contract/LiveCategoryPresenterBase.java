package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

/**
 * The live room list dialog's loading; loadData loads the next page.
 */
public abstract class LiveCategoryPresenterBase extends BaseFragmentPresenter<LiveCategoryView, LiveRoomSource> {

    public abstract LiveRoomSource createDataSource();

    public abstract void onDetach();

    @Override
    public LiveRoomSource createModel() {
        return createDataSource();
    }
}
