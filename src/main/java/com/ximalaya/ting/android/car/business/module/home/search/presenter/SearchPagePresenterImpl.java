/*
 * Pages through the tracks and the announcers that match the "keyword" argument, each with its own
 * counter. loadData resets both counters and starts both first-page requests, which run side by
 * side. Each callback tells the view the items, whether this is page 1, whether more remain
 * (hasMore) and whether it was a load-more. A counter only moves on success, so a failed page is
 * asked for again.
 */
package com.ximalaya.ting.android.car.business.module.home.search.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.business.module.home.search.contract.SearchPageModel;
import com.ximalaya.ting.android.car.business.module.home.search.contract.SearchPagePresenter;
import com.ximalaya.ting.android.car.business.module.home.search.model.SearchPageModelImpl;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.util.List;

/**
 * Tracks and announcers of the "keyword" argument. loadData starts both lists again,
 * clearArguments loads the next page of tracks, clearReferences the next page of announcers.
 */
public class SearchPagePresenterImpl extends SearchPagePresenter {

    /**
     * Last track page loaded successfully; it is 0 before any.
     */
    private int trackPage;
    /**
     * Last announcer page loaded successfully; it is independent of trackPage.
     */
    private int announcerPage;

    @Override
    public void loadData() {
        trackPage = 0;
        announcerPage = 0;
        clearArguments();
        clearReferences();
    }

    @Override
    public void clearArguments() {
        // Captured as a final value, so the callback stores and reports the page it requested.
        final int page = trackPage + 1;
        DataCallback<IOTPage<IOTTrackFull>> callback = new DataCallback<IOTPage<IOTTrackFull>>() {
            @Override
            public void onSuccess(IOTPage<IOTTrackFull> result) {
                trackPage = page;
                List<IOTTrackFull> items = result == null ? null : result.getItems();
                getView().showTracks(items, page == 1, hasMore(result), page > 1);
            }

            @Override
            public void onError(ErrorResponse status) {
                // A failure ends paging for now: no items and no "more", but the first-page and
                // load-more flags still match the request.
                getView().showTracks(null, page == 1, false, page > 1);
            }
        };
        callback.attach(this);
        getModel().loadTracks(keyword(), page, callback.build());
    }

    @Override
    public void clearReferences() {
        // Same scheme as the tracks, but with its own counter, so the two lists page on their own.
        final int page = announcerPage + 1;
        DataCallback<IOTPage<IOTAnnouncer>> callback = new DataCallback<IOTPage<IOTAnnouncer>>() {
            @Override
            public void onSuccess(IOTPage<IOTAnnouncer> result) {
                announcerPage = page;
                List<IOTAnnouncer> items = result == null ? null : result.getItems();
                getView().showAnnouncers(items, page == 1, hasMore(result), page > 1);
            }

            @Override
            public void onError(ErrorResponse status) {
                getView().showAnnouncers(null, page == 1, false, page > 1);
            }
        };
        callback.attach(this);
        getModel().loadAnnouncers(keyword(), page, callback.build());
    }

    private String keyword() {
        return getSerializableArg("keyword");
    }

    static boolean hasMore(IOTPage<?> page) {
        // More remain when the items end before the total. For example, offset 20 with 20 items
        // and total 45 gives 40 < 45, which is true; with total 40 it is false. A null page or a
        // null item list gives false.
        return page != null && page.getItems() != null && page.getOffset() + page.getItems().size() < page.getTotal();
    }

    @Override
    public SearchPageModel createModel() {
        return new SearchPageModelImpl();
    }
}
