/*
 * Sends album subscribe and unsubscribe requests through AccountRequest, and only after a request
 * succeeds does it notify the listeners and then the caller. collect and cancelCollect differ only
 * in the request they make and in the message they pass to wrap. wrap turns the request's
 * IOTPostResponse callback into the caller's PostResponse callback. The listener list is shared by
 * every caller of the single instance. It is a CopyOnWriteArrayList, so a listener can add or
 * remove itself during a notification without breaking the loop.
 */
package com.ximalaya.ting.android.car.carbusiness.module.collect.album;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.opensdk.model.IOTPostResponse;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subscribes and unsubscribes albums on the server and tells the listeners after each change.
 */
public class AlbumCollectManager {

    private static final SingletonHolder<AlbumCollectManager> instanceHolder = new SingletonHolder<AlbumCollectManager>() {
        @Override
        protected AlbumCollectManager create() {
            return new AlbumCollectManager();
        }
    };

    public static AlbumCollectManager getInstance() {
        return instanceHolder.get();
    }

    private final List<AlbumChangeListener> listeners = new CopyOnWriteArrayList<>();

    private AlbumCollectManager() {
    }

    public void addListener(AlbumChangeListener listener) {
        // Null and already registered listeners are ignored, so a listener added twice still hears
        // each change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AlbumChangeListener listener) {
        listeners.remove(listener);
    }

    public void collect(long albumId, ResultCallback<PostResponse> callback) {
        AccountRequest.subscribeAlbum(albumId, wrap(callback, "订阅成功"));
    }

    public void cancelCollect(long albumId, ResultCallback<PostResponse> callback) {
        AccountRequest.cancelSubscribe(albumId, wrap(callback, "取消订阅成功"));
    }

    /**
     * The server's IOTPostResponse is dropped, and the caller gets a new PostResponse that carries
     * only the given message. Listeners are notified before the caller's callback, and they are
     * notified even when that callback is null. On error the listeners hear nothing, and the
     * ErrorResponse is passed on unchanged.
     */
    private ResultCallback<IOTPostResponse> wrap(final ResultCallback<PostResponse> callback, final String message) {
        return new ResultCallback<IOTPostResponse>() {
            @Override
            public void onSuccess(IOTPostResponse res) {
                for (AlbumChangeListener listener : listeners) {
                    listener.onCollectChanged();
                }
                if (callback != null) {
                    PostResponse response = new PostResponse();
                    response.setMessage(message);
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                if (callback != null) {
                    callback.onError(status);
                }
            }
        };
    }
}
