/*
 * Turns page numbers into request offsets and passes track and announcer searches to
 * SearchRequest; offsetOf() is also used by the live and combined search models.
 */
package com.ximalaya.ting.android.car.business.module.home.search.model;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.search.contract.SearchPageModel;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.SearchRequest;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

/**
 * Tracks and announcers matching a keyword, pages of PAGE_SIZE counted from 1.
 */
public class SearchPageModelImpl extends BasePresenter implements SearchPageModel {

    /**
     * offsetOf uses this for every search model, so changing it moves the offsets of all of them.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * The request offset of a page: page 1 starts at 0, page 2 at 20.
     */
    static int offsetOf(int page) {
        // Page 0 or a negative page is clamped to offset 0, so it repeats page 1; page 3 gives 40.
        return Math.max(0, page - 1) * PAGE_SIZE;
    }

    @Override
    public void loadTracks(String keyWord, int pageId, ResultCallback<IOTPage<IOTTrackFull>> callback) {
        SearchRequest.searchTrack(keyWord, offsetOf(pageId), callback);
    }

    @Override
    public void loadAnnouncers(String keyWord, int pageId, ResultCallback<IOTPage<IOTAnnouncer>> callback) {
        SearchRequest.searchUsers(keyWord, offsetOf(pageId), callback);
    }
}
