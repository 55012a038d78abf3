/*
 * Builds the cards of the combined search tab. loadData sends the "keyword" argument to the search
 * service and turns the response into a list of MultiRecommendBean cards through toRecommends.
 * Exact-hit groups go through cardType and become one card per item, and the other groups become
 * one titled card per known kind. requestTracks fetches tracks for a numeric query and wraps each
 * one as a single track card (type 2). Both paths switch the view from loading or error to normal
 * content on success and show a network error on failure.
 */
package com.ximalaya.ting.android.car.business.module.home.search.presenter;

import android.text.TextUtils;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.business.model.MultiRecommendBean;
import com.ximalaya.ting.android.car.business.module.home.search.contract.SearchService;
import com.ximalaya.ting.android.car.business.module.home.search.contract.TrackSearchPresenter;
import com.ximalaya.ting.android.car.business.module.home.search.model.SearchServiceImpl;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTModuleListBean;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchDataBean;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchItem;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchResponse;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The combined results of the "keyword" argument: every exact hit ("top") as a single card, then
 * each kind of result ("docs") as one titled list, in the server's order; tracks have their own
 * tab.
 */
public class TrackSearchPresenterImpl extends TrackSearchPresenter {

    @Override
    public void loadData() {
        String word = getSerializableArg("keyword");
        // With no keyword nothing is requested and the loading view is not shown, so the page
        // keeps its current state.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        getView().showLoading();
        DataCallback<IOTSearchResponse> callback = new DataCallback<IOTSearchResponse>() {
            @Override
            public void onSuccess(IOTSearchResponse response) {
                getView().showNormalContent();
                getView().showRecommends(toRecommends(response));
            }

            @Override
            public void onError(ErrorResponse status) {
                getView().showNetError();
            }
        };
        callback.attach(this);
        getModel().search(word, callback.build());
    }

    /**
     * Tracks of a numeric query, shown as single track cards.
     */
    @Override
    public void requestTracks(long page, long query) {
        DataCallback<IOTPage<IOTTrackFull>> callback = new DataCallback<IOTPage<IOTTrackFull>>() {
            @Override
            public void onSuccess(IOTPage<IOTTrackFull> tracks) {
                List<MultiRecommendBean> recommends = new ArrayList<>();
                if (tracks != null && tracks.getItems() != null) {
                    for (IOTTrackFull track : tracks.getItems()) {
                        // Converts by a JSON round trip: fields of the track whose JSON names
                        // match IOTSearchItem carry over, and the rest keep their defaults.
                        IOTSearchItem item = JsonUtils.fromJson(JsonUtils.toJson(track), IOTSearchItem.class);
                        // Card type 2 is the same number cardType gives a "track" hit, so these
                        // cards look like exact track hits.
                        recommends.add(new MultiRecommendBean(2, null, Collections.singletonList(item)));
                    }
                }
                getView().showNormalContent();
                getView().showRecommends(recommends);
            }

            @Override
            public void onError(ErrorResponse status) {
                getView().showNetError();
            }
        };
        callback.attach(this);
        // The service takes the query first and the page second, the reverse of this method's
        // parameters.
        getModel().searchTracks(query, page, callback.build());
    }

    private static List<MultiRecommendBean> toRecommends(IOTSearchResponse response) {
        List<MultiRecommendBean> recommends = new ArrayList<>();
        // A null response or a null module list gives an empty list, which the view is still
        // shown.
        if (response == null || response.getModuleList() == null) {
            return recommends;
        }
        for (IOTModuleListBean module : response.getModuleList()) {
            // Modules without data are skipped, while their neighbours are kept in server order.
            if (module.getData() == null) {
                continue;
            }
            boolean top = "top".equals(module.getModuleType());
            for (IOTSearchDataBean data : module.getData()) {
                List<IOTSearchItem> items = data.getItems();
                // Empty groups add no card, not even a title.
                if (items == null || items.isEmpty()) {
                    continue;
                }
                if (top) {
                    // Worked out once per group. An unknown kind gives 0, and the check below then
                    // skips all its items; for example, a top "album" group with two items adds
                    // two cards of type 1.
                    int cardType = cardType(data.getType());
                    for (IOTSearchItem item : items) {
                        if (cardType > 0) {
                            recommends.add(new MultiRecommendBean(cardType, null, Collections.singletonList(item)));
                        }
                    }
                } else if ("album".equals(data.getType())) {
                    recommends.add(new MultiRecommendBean(7, "专辑", items));
                } else if ("liveRoom".equals(data.getType())) {
                    recommends.add(new MultiRecommendBean(6, "直播", items));
                } else if ("live".equals(data.getType())) {
                    recommends.add(new MultiRecommendBean(13, "广播", items));
                } else if ("user".equals(data.getType())) {
                    recommends.add(new MultiRecommendBean(8, "主播", items));
                }
            }
        }
        return recommends;
    }

    /**
     * The single card of a result kind; 0 for a kind with none. "live" is a radio station,
     * "liveRoom" a live room.
     */
    private static int cardType(String kind) {
        // Matching uses equals on the constant, so a null kind falls through to 0.
        if ("album".equals(kind)) {
            return 1;
        } else if ("track".equals(kind)) {
            return 2;
        } else if ("user".equals(kind)) {
            return 3;
        } else if ("live".equals(kind)) {
            return 4;
        } else if ("liveRoom".equals(kind)) {
            return 5;
        }
        return 0;
    }

    @Override
    public SearchService createModel() {
        return new SearchServiceImpl();
    }
}
