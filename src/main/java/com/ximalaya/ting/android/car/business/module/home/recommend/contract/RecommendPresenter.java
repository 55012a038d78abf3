/*
 * Declares the actions the recommendation screen can ask for, binding RecommendView and
 * RecommendModel to the base fragment presenter.
 */
package com.ximalaya.ting.android.car.business.module.home.recommend.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

/**
 * Presenter
 */
public abstract class RecommendPresenter extends BaseFragmentPresenter<RecommendView, RecommendModel> {

    public abstract void loadAlbum(long cardSegentId);

    public abstract void loadTrack(long liveId, long trackId);

    public abstract void loadRecord(long liveId);

    public abstract void refresh();
}
