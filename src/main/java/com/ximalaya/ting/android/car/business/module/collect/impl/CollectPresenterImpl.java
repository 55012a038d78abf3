/*
 * Serves the collection screens' data through one model. Collected radios come from and go to the
 * device-side RadioCollectModule. Subscribed albums are read page by page through AccountRequest,
 * and live rooms are fetched with CarHttpClient and parsed with Gson. Album and follow changes go
 * to their managers. Every result reaches the caller through a java.lang.ref.Reference to its
 * ResultCallback, looked up only when the result is ready, so a callback whose referent has been
 * cleared by then is silently skipped. The deliver and fail helpers do that lookup, and forward
 * wraps a reference as a plain callback for the lower layers.
 */
package com.ximalaya.ting.android.car.business.module.collect.impl;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.business.module.collect.contract.RadioCollectModel;
import com.ximalaya.ting.android.car.carbusiness.module.collect.album.AlbumCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectModule;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectWrapper;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumSubscribed;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveDynamicContent;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveFansFollow;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The model of the three collection tabs: subscribed albums and followed live anchors on the
 * server, collected radios on the device (RadioCollectModule).
 */
public class CollectPresenterImpl extends BasePresenter implements RadioCollectModel {

    @Override
    public <R extends Reference<ResultCallback<List<RadioCollectWrapper>>>> void loadCollectedRadios(R refResultCallback) {
        // Answers on the calling thread, before this method returns, with whatever list the module
        // hands back.
        deliver(refResultCallback, RadioCollectModule.getInstance().getCollectList());
    }

    @Override
    public <R extends Reference<ResultCallback<Boolean>>> void subscribeRadio(IOTRadio radio, R refResultCallback) {
        // Collecting has no failure path here: true is delivered as soon as the module call
        // returns.
        RadioCollectModule.getInstance().collect(radio);
        deliver(refResultCallback, true);
    }

    @Override
    public <R extends Reference<ResultCallback<Boolean>>> void deleteCollect(IOTRadio radio, R refResultCallback) {
        // Done after the click that asked for it, which still reads its row, as a request would be.
        ThreadUtils.post(() -> {
            // Because of the post, the callback runs after deleteCollect has returned, not inside
            // it.
            RadioCollectModule.getInstance().cancelCollect(radio);
            deliver(refResultCallback, true);
        });
    }

    @Override
    public boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    /**
     * Reads the subscription pages from offset on until count albums or the end.
     */
    @Override
    public <R extends Reference<ResultCallback<List<IOTAlbumFull>>>> void getCollectedAlbums(int offset, int count, R refResultCallback) {
        // Each call starts from a fresh list, so two loads running at once never share or mix
        // their results.
        loadAlbums(new ArrayList<>(), offset, count, refResultCallback);
    }

    /**
     * Recursive step: albums gathers items across pages, and offset is where the next page starts.
     * Each page's reply either finishes the load or requests the following page from the new
     * offset, with the same list and callback.
     */
    private void loadAlbums(final List<IOTAlbumFull> albums, final int offset, final int count,
                            final Reference<ResultCallback<List<IOTAlbumFull>>> refResultCallback) {
        // The page is requested from offset, and the first argument is passed as 0 on every page.
        AccountRequest.getSubscribedAlbums(0, offset, new ResultCallback<IOTPage<IOTAlbumSubscribed>>() {
            @Override
            public void onSuccess(IOTPage<IOTAlbumSubscribed> page) {
                List<IOTAlbumSubscribed> items = page == null ? null : page.getItems();
                if (items != null) {
                    albums.addAll(items);
                }
                // Trace for offset 0, count 200, a server total of 45 and pages of 20: the replies
                // give next 20, then 40, then 45. At 45 >= 45 the load stops and the 45 albums are
                // delivered.
                int next = offset + (items == null ? 0 : items.size());
                // A null or empty page ends the load even below the total, and the null checks
                // come first so a null page never reaches getTotal(). The last page can overshoot
                // count, hence the trim: with count 200 and 220 gathered, the first 200 are copied
                // into a new list.
                if (items == null || items.isEmpty() || next >= page.getTotal() || albums.size() >= count) {
                    deliver(refResultCallback, albums.size() > count ? new ArrayList<>(albums.subList(0, count)) : albums);
                } else {
                    loadAlbums(albums, next, count, refResultCallback);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                // An error on any page drops the albums already gathered, and only the error is
                // passed on.
                fail(refResultCallback, status);
            }
        });
    }

    @Override
    public <R extends Reference<ResultCallback<PostResponse>>> void cancelAlbumCollect(long albumId, R refResultCallback) {
        // Both outcomes pass through forward, so they reach the caller only if its callback is
        // still referenced when the manager answers.
        AlbumCollectManager.getInstance().cancelCollect(albumId, forward(refResultCallback));
    }

    /**
     * type 1: the live rooms of the anchors the user follows.
     */
    @Override
    public <R extends Reference<ResultCallback<IOTLiveDynamicContent>>> void getCollectedLives(int type, R refResultCallback) {
        // The type value goes as the request's type parameter. A new Gson turns the response text
        // into IOTLiveDynamicContent on each call, and the parsed object reaches the caller
        // through forward.
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        CarHttpClient.getInstance().get(ApiUrls.liveDynamicContentUrl(), params, forward(refResultCallback),
                response -> new Gson().fromJson(response, IOTLiveDynamicContent.class));
    }

    @Override
    public <R extends Reference<ResultCallback<IOTLiveFansFollow>>> void setLiveFollow(boolean follow, long anchorUid, IOTLive live, R refResultCallback) {
        LiveCollectManager.getInstance().setFollow(follow, anchorUid, live, forward(refResultCallback));
    }

    /**
     * The referent is looked up when the lower layer answers, not when this wrapper is built, so a
     * callback cleared in between is skipped.
     */
    private static <T> ResultCallback<T> forward(final Reference<ResultCallback<T>> refResultCallback) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T res) {
                deliver(refResultCallback, res);
            }

            @Override
            public void onError(ErrorResponse status) {
                fail(refResultCallback, status);
            }
        };
    }

    /**
     * A cleared reference drops the result with no error, log or retry.
     */
    private static <T> void deliver(Reference<ResultCallback<T>> refResultCallback, T result) {
        ResultCallback<T> callback = refResultCallback.get();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Same rule as deliver, applied to errors.
     */
    private static <T> void fail(Reference<ResultCallback<T>> refResultCallback, ErrorResponse status) {
        ResultCallback<T> callback = refResultCallback.get();
        if (callback != null) {
            callback.onError(status);
        }
    }
}
