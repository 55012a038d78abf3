/*
 * Pages through the live rooms that match the "keyword" argument. loadData resets the counter and
 * calls clearArguments, which asks for page livePage + 1. The callback tells the view whether this
 * was the first page, whether more remain and whether it was a load-more. livePage only advances
 * on success, so a page that failed is requested again by the next call.
 */
package com.ximalaya.ting.android.car.business.module.home.search.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.business.module.home.search.contract.LiveSearchPresenter;
import com.ximalaya.ting.android.car.business.module.home.search.contract.LiveSearchView;
import com.ximalaya.ting.android.car.business.module.home.search.model.LiveSearchModelImpl;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

/**
 * Live rooms of the "keyword" argument. loadData starts again from the first page, clearArguments
 * loads the next one.
 */
public class LiveSearchPresenterImpl extends LiveSearchPresenter {

    /**
     * Number of the last page that loaded successfully; it is 0 before any page has loaded.
     */
    private int livePage;

    @Override
    public void loadData() {
        livePage = 0;
        clearArguments();
    }

    @Override
    public void clearArguments() {
        // Kept in a final local, so the callback reports the page it asked for even if livePage
        // changes meanwhile.
        final int page = livePage + 1;
        DataCallback<IOTPage<IOTLive>> callback = new DataCallback<IOTPage<IOTLive>>() {
            @Override
            public void onSuccess(IOTPage<IOTLive> result) {
                livePage = page;
                // A null result shows an empty page, and hasMore then reports false.
                getView().showLives(result == null ? null : result.getItems(), page == 1,
                        SearchPagePresenterImpl.hasMore(result), page > 1);
            }

            @Override
            public void onError(ErrorResponse status) {
                getView().showLives(null, page == 1, false, page > 1);
            }
        };
        callback.attach(this);
        getModel().searchLives(getSerializableArg("keyword"), page, callback.build());
    }

    @Override
    public LiveSearchView createModel() {
        return new LiveSearchModelImpl();
    }
}
