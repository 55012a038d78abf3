/*
 * Model contract for the play list. The track page load and the load by ids take their callback
 * wrapped in a Reference, while the album load uses a plain callback. isAscending returns its
 * answer directly, and setAscending stores the order under an album id.
 */
package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.lang.ref.Reference;
import java.util.List;

/**
 * An album, its tracks page by page or by ids, and the sort order kept for each album.
 */
public interface PlayDataSource extends BaseModel {

    <R extends Reference<ResultCallback<IOTPage<IOTTrackFull>>>> void loadTrackPage(long albumId, int pageIndex, boolean isAsc, R callbackRef);

    <R extends Reference<ResultCallback<List<IOTTrackFull>>>> void loadTracks(List<String> ids, R callbackRef);

    void loadAlbum(long id, ResultCallback<IOTAlbumFull> callback);

    boolean isAscending(long albumId);

    void setAscending(long albumId, boolean isAsc);
}
