/*
 * Hands a live-room search to SearchRequest.searchLive, with the page number turned into an
 * offset.
 */
package com.ximalaya.ting.android.car.business.module.home.search.model;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.search.contract.LiveSearchView;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.SearchRequest;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

/**
 * Live rooms matching a keyword, pages counted from 1.
 */
public class LiveSearchModelImpl extends BasePresenter implements LiveSearchView {

    @Override
    public void searchLives(String word, int page, ResultCallback<IOTPage<IOTLive>> callback) {
        // The offset comes from SearchPageModelImpl.offsetOf, so live pages also step by
        // PAGE_SIZE: page 3 asks from 40.
        SearchRequest.searchLive(word, SearchPageModelImpl.offsetOf(page), callback);
    }
}
