/*
 * Implements ChannelDataModel by delegating to OneKeyListenRequest. The track request gets the
 * caller's callback directly. The channel request gets a wrapping callback that keeps only
 * channels whose card type is one of the home categories in cardTypes. It writes the shortened
 * list back into the same result object before forwarding it, while errors pass through unchanged.
 */
package com.ximalaya.ting.android.car.business.module.home.main.model;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.model.OneKeyListenChannelWrapper;
import com.ximalaya.ting.android.car.business.module.home.main.constant.HomeCategory;
import com.ximalaya.ting.android.car.business.module.home.main.contract.ChannelDataModel;
import com.ximalaya.ting.android.car.carbusiness.reqeust.OneKeyListenRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.OneKeyListenChannelList;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelModelImpl implements ChannelDataModel {

    @Override
    public void loadChannelTracks(long radioId, ResultCallback<CommonTrackList<Track>> callback) {
        // The request takes an int id, so radioId is narrowed before the call.
        OneKeyListenRequest.fetchOneKeyListenTracks((int) radioId, callback);
    }

    /**
     * A channel survives loadChannels only if its card type equals one of these five categories;
     * UNKNOWN is not in the set, so unrecognised cards are dropped.
     */
    private Set<HomeCategory> cardTypes = new HashSet<HomeCategory>() {{
        add(HomeCategory.CHILD_SONG);
        add(HomeCategory.FAIRY);
        add(HomeCategory.GUO_XUE_STARTING);
        add(HomeCategory.SLEEP_STORY_LAST);
        add(HomeCategory.ENGLISH);
    }};

    @Override
    public void loadChannels(final ResultCallback<OneKeyListenChannelList<OneKeyListenChannelWrapper>> callback) {
        OneKeyListenRequest.fetchOneKeyListenChannels("",
                new ResultCallback<OneKeyListenChannelList<OneKeyListenChannelWrapper>>() {
            @Override
            public void onSuccess(OneKeyListenChannelList<OneKeyListenChannelWrapper> t) {
                // Filtering keeps the server order; for example, cards [FAIRY, UNKNOWN, ENGLISH]
                // become [FAIRY, ENGLISH].
                List<OneKeyListenChannelWrapper> resolvedData = new ArrayList<>();
                for (OneKeyListenChannelWrapper wrapper : t.getChannels()) {
                    if (cardTypes.contains(wrapper.getCardType())) {
                        resolvedData.add(wrapper);
                    }
                }

                // The filtered list replaces the channels on the received object itself, so the
                // caller sees only supported cards.
                t.setChannels(resolvedData);
                callback.onSuccess(t);
            }

            @Override
            public void onError(ErrorResponse errResponse) {
                // The error is forwarded as received, and only when a callback was supplied.
                if (callback != null) { callback.onError(errResponse); }
            }
        }, OneKeyListenChannelWrapper.class);
    }
}
