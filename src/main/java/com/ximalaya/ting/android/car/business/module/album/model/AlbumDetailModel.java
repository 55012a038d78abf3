/*
 * Implements AlbumModel by delegation. Albums and track pages come from AlbumTrackRequest,
 * subscription status from AccountRequest, and subscribe and unsubscribe go through
 * AlbumCollectManager. The sort order lives in the album_order_list_asc cache, keyed by the album
 * id as a string. The only change to any value is the page index shift, and every result reaches
 * the caller through the callback it passed in.
 */
package com.ximalaya.ting.android.car.business.module.album.model;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.album.contract.AlbumModel;
import com.ximalaya.ting.android.car.carbusiness.cache.CacheUtils;
import com.ximalaya.ting.android.car.carbusiness.module.collect.album.AlbumCollectManager;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumTrackRequest;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

/**
 * The album, its track pages and its subscription from the server; the sort order per album on the
 * device, in the same store the player reads.
 */
public class AlbumDetailModel extends BasePresenter implements AlbumModel {

    @Override
    public void loadAlbum(long albumId, ResultCallback<IOTAlbumFull> callback) {
        // The callback is passed straight through; the model keeps no album state of its own.
        AlbumTrackRequest.getAlbum(albumId, callback);
    }

    /**
     * The request counts pages from 1.
     */
    @Override
    public void loadTrackPage(long albumId, String playSource, int pageIndex, boolean asc, ResultCallback<IOTPage<IOTTrackFull>> callback) {
        // For example, the presenter's first page, index 0, is requested as page 1.
        AlbumTrackRequest.getAlbumTracks(albumId, pageIndex + 1, asc, callback);
    }

    /**
     * Albums never sorted read as ascending.
     */
    @Override
    public boolean isCollected(long albumId) {
        // The key is the album id in decimal, so album 123 is stored under "123".
        return CacheUtils.getCache("album_order_list_asc").getBoolean(String.valueOf(albumId), true);
    }

    @Override
    public void setCollected(long albumId, boolean asc) {
        // Same cache name and key format as isCollected, so the value written here is exactly what
        // isCollected reads back.
        CacheUtils.getCache("album_order_list_asc").putBoolean(String.valueOf(albumId), asc);
    }

    @Override
    public void queryCollectStatus(long albumId, ResultCallback<Boolean> callback) {
        // Subscription state comes from the server, unlike the sort order, which stays on the
        // device.
        AccountRequest.querySubscribed(albumId, callback);
    }

    @Override
    public void collectAlbum(long albumId, ResultCallback<PostResponse> callback) {
        AlbumCollectManager.getInstance().collect(albumId, callback);
    }

    @Override
    public void cancelCollectAlbum(long albumId, ResultCallback<PostResponse> callback) {
        AlbumCollectManager.getInstance().cancelCollect(albumId, callback);
    }
}
