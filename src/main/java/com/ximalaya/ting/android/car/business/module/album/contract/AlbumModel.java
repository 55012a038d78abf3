package com.ximalaya.ting.android.car.business.module.album.contract;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

/**
 * Data side of the album detail screen. isCollected/setCollected hold the album's sort order
 * (true: ascending), kept per album on the device.
 */
public interface AlbumModel extends BaseModel {

    void loadAlbum(long albumId, ResultCallback<IOTAlbumFull> callback);

    /**
     * pageIndex counts from 0.
     */
    void loadTrackPage(long albumId, String playSource, int pageIndex, boolean asc, ResultCallback<IOTPage<IOTTrackFull>> callback);

    boolean isCollected(long albumId);

    void setCollected(long albumId, boolean asc);

    void queryCollectStatus(long albumId, ResultCallback<Boolean> callback);

    void collectAlbum(long albumId, ResultCallback<PostResponse> callback);

    void cancelCollectAlbum(long albumId, ResultCallback<PostResponse> callback);
}
