/*
 * Passes the combined search and a search for tracks by number to SearchRequest, turning the page
 * into an offset through SearchPageModelImpl.offsetOf().
 */
package com.ximalaya.ting.android.car.business.module.home.search.model;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.search.contract.SearchService;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.SearchRequest;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchResponse;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

/**
 * The combined search and a numeric track search, pages counted from 1.
 */
public class SearchServiceImpl extends BasePresenter implements SearchService {

    @Override
    public void search(String word, ResultCallback<IOTSearchResponse> callback) {
        SearchRequest.searchAll(word, callback);
    }

    @Override
    public void searchTracks(long query, long page, ResultCallback<IOTPage<IOTTrackFull>> callback) {
        // The number is searched as its decimal text, so 123 becomes "123". The long page is cast
        // to int, so values beyond int range wrap before the offset is computed.
        SearchRequest.searchTrack(String.valueOf(query), SearchPageModelImpl.offsetOf((int) page), callback);
    }
}
