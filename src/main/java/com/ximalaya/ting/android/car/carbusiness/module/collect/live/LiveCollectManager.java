/*
 * Follows and unfollows live anchors through CarHttpClient and asks whether the user follows one,
 * parsing each JSON response into IOTLiveFansFollow with Gson. A successful setFollow notifies
 * every registered LiveChangeListener first and then hands the parsed response to the caller.
 * queryFollowState passes its callback straight to the client and notifies no one. getUid reads
 * the current live room from PlayQueue, so its answer depends on PlayQueue's live list and index
 * at the moment of the call.
 */
package com.ximalaya.ting.android.car.carbusiness.module.collect.live;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveFansFollow;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows and unfollows live anchors on the server and tells the listeners after each change.
 */
public class LiveCollectManager {

    private static final SingletonHolder<LiveCollectManager> instanceHolder = new SingletonHolder<LiveCollectManager>() {
        @Override
        protected LiveCollectManager create() {
            return new LiveCollectManager();
        }
    };

    public static LiveCollectManager getInstance() {
        return instanceHolder.get();
    }

    private final List<LiveChangeListener> listeners = new CopyOnWriteArrayList<>();

    private LiveCollectManager() {
    }

    public void addListener(LiveChangeListener listener) {
        // Null and duplicate listeners are skipped, so each listener gets one onFollowChanged per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LiveChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Anchor uid of the live room the play queue is on, 0 when there is none.
     */
    public long getUid() {
        List<IOTLive> lives = PlayQueue.getInstance().getLiveList();
        int index = PlayQueue.getInstance().getIndex();
        // Each way the lookup can fail gives 0: no live list, an index outside the list (for
        // example index 3 with two lives), or a null entry at the index.
        if (lives == null || index < 0 || index >= lives.size() || lives.get(index) == null) {
            return 0;
        }
        return lives.get(index).getUid();
    }

    public void queryFollowState(long anchorUid, ResultCallback<IOTLiveFansFollow> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("anchor_uid", String.valueOf(anchorUid));
        // The lambda turns the raw response text into IOTLiveFansFollow, building a new Gson for
        // each response.
        CarHttpClient.getInstance().get(ApiUrls.liveFansRelationUrl(), params, callback,
                response -> new Gson().fromJson(response, IOTLiveFansFollow.class));
    }

    public void setFollow(boolean follow, long anchorUid, IOTLive live, final ResultCallback<IOTLiveFansFollow> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("anchor_uid", String.valueOf(anchorUid));
        // String.valueOf sends the flag as the text true or false.
        params.put("follow", String.valueOf(follow));
        // Without a live room the request carries only the anchor uid and the follow flag.
        if (live != null) {
            params.put("live_id", String.valueOf(live.getLiveId()));
        }
        CarHttpClient.getInstance().post(ApiUrls.liveFansFollowUrl(), params, new ResultCallback<IOTLiveFansFollow>() {
            @Override
            public void onSuccess(IOTLiveFansFollow res) {
                // On error the listeners are not notified; only the caller's callback, if any,
                // gets the ErrorResponse.
                for (LiveChangeListener listener : listeners) {
                    listener.onFollowChanged();
                }
                if (callback != null) {
                    callback.onSuccess(res);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                if (callback != null) {
                    callback.onError(status);
                }
            }
        }, response -> new Gson().fromJson(response, IOTLiveFansFollow.class));
    }
}
