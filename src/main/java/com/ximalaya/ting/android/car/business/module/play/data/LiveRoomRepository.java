/*
 * Serves live-room data. Follow queries and follow changes go straight to the LiveCollectManager
 * looked up through ServiceLocator. Category pages and hot lives are fetched as HTTP GETs through
 * CarHttpClient and parsed from the JSON body with Gson. The page loaders take their callback
 * inside a Reference and wrap it with forward, which looks the callback up only when a result
 * arrives, so a cleared reference drops the result instead of delivering it.
 */
package com.ximalaya.ting.android.car.business.module.play.data;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.play.contract.LiveRoomSource;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveCollectManager;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveDynamicContent;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveFansFollow;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveHomePage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Map;

/**
 * Live rooms from the live endpoints and anchor follows over LiveCollectManager. Callbacks held
 * through a Reference are dropped once it is cleared.
 */
public class LiveRoomRepository extends BasePresenter implements LiveRoomSource {

    /**
     * Looked up once when the repository is built; both follow methods share it.
     */
    private final LiveCollectManager collectManager = ServiceLocator.get(LiveCollectManager.class);

    @Override
    public void queryFollowState(long anchorUid, ResultCallback<IOTLiveFansFollow> callback) {
        collectManager.queryFollowState(anchorUid, callback);
    }

    @Override
    public void changeFollow(boolean follow, long anchorUid, IOTLive live, ResultCallback<IOTLiveFansFollow> callback) {
        collectManager.setFollow(follow, anchorUid, live, callback);
    }

    @Override
    public <R extends Reference<ResultCallback<IOTLiveHomePage>>> void loadLiveCategory(int categoryId, int page, int count, R callbackRef) {
        // Every query value is sent as a string; for example categoryId 3, page 1 and count 20
        // become category_id=3, page=1 and count=20.
        Map<String, String> params = new HashMap<>();
        params.put("category_id", String.valueOf(categoryId));
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        CarHttpClient.getInstance().get(ApiUrls.liveHomepageUrl(), params, forward(callbackRef),
                response -> new Gson().fromJson(response, IOTLiveHomePage.class));
    }

    @Override
    public <R extends Reference<ResultCallback<IOTLiveDynamicContent>>> void loadHotLives(int categoryId, R callbackRef) {
        // The response body is parsed straight into IOTLiveDynamicContent before the forwarded
        // callback sees it.
        CarHttpClient.getInstance().get(ApiUrls.liveDynamicContentUrl(), new HashMap<>(), forward(callbackRef),
                response -> new Gson().fromJson(response, IOTLiveDynamicContent.class));
    }

    /**
     * Builds an adapter that holds only the Reference and resolves it again on each result. The
     * caller's callback is therefore never strongly held by the request, so a WeakReference lets
     * it be collected while the request is in flight.
     */
    private static <T> ResultCallback<T> forward(final Reference<ResultCallback<T>> callbackRef) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                // Read once per delivery; a null here means the reference was cleared, and the
                // result is dropped without any error.
                ResultCallback<T> callback = callbackRef.get();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                ResultCallback<T> callback = callbackRef.get();
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }
}
