/*
 * Presenter contract typed on RecommendView and SearchService. requestTracks takes page before
 * query, the reverse order of SearchService.searchTracks.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class TrackSearchPresenter extends BaseFragmentPresenter<RecommendView, SearchService> {

    public abstract void requestTracks(long page, long query);
}
