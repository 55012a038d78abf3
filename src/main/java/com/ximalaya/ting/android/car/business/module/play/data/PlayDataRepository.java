/*
 * Supplies the play screen with album metadata, paged album tracks and tracks fetched by id, all
 * through AlbumTrackRequest. It also keeps a per-album sort direction in the
 * "album_order_list_asc" cache, keyed by the album id as a string. Paged and id-based loads
 * deliver through a callback reached via a Reference, which is read again on every delivery;
 * loadAlbum takes a direct callback. An album with no stored entry counts as ascending.
 */
package com.ximalaya.ting.android.car.business.module.play.data;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayDataSource;
import com.ximalaya.ting.android.car.carbusiness.cache.CacheUtils;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumTrackRequest;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.lang.ref.Reference;
import java.util.List;

public class PlayDataRepository implements PlayDataSource {

    @Override
    public <R extends Reference<ResultCallback<IOTPage<IOTTrackFull>>>> void loadTrackPage(long albumId, int pageIndex, boolean isAsc, R callbackRef) {
        // pageIndex is passed straight through. AlbumPlayListPresenter sends the view's page plus
        // one, so its first request uses 1.
        AlbumTrackRequest.getAlbumTracks(albumId, pageIndex, isAsc, new ResultCallback<IOTPage<IOTTrackFull>>() {
            @Override
            public void onSuccess(IOTPage<IOTTrackFull> data) {
                if (ListUtils.isNotEmpty(callbackRef.get())) {
                    callbackRef.get().onSuccess(data);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if (ListUtils.isNotEmpty(callbackRef.get())) {
                    callbackRef.get().onError(error);
                }
            }
        });
    }

    @Override
    public <R extends Reference<ResultCallback<List<IOTTrackFull>>>> void loadTracks(List<String> ids, R callbackRef) {
        if (ListUtils.isEmpty(ids)) {
            callbackRef.get().onError(new ErrorResponse(-1, "the ids is empty"));
        } else if (ids.size() > 50) {
            ids = ids.subList(0, 50);
        }
        AlbumTrackRequest.getTracksByIds(ids, new ResultCallback<List<IOTTrackFull>>() {
            @Override
            public void onSuccess(List<IOTTrackFull> list) {
                if (ListUtils.isNotEmpty(callbackRef.get())) {
                    callbackRef.get().onSuccess(list);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if (ListUtils.isNotEmpty(callbackRef.get())) {
                    callbackRef.get().onError(error);
                }
            }
        });
    }

    @Override
    public void loadAlbum(long id, ResultCallback<IOTAlbumFull> callback) {
        AlbumTrackRequest.getAlbum(id, new ResultCallback<IOTAlbumFull>() {
            @Override
            public void onSuccess(IOTAlbumFull batchAlbumList) {
                // As in AlbumDataRepository, an empty album becomes ErrorResponse(-1, ...) instead
                // of a success.
                if (ListUtils.isEmpty(batchAlbumList)) {
                    if (ListUtils.isNotEmpty(callback)) {
                        callback.onError(new ErrorResponse(-1, "the return data BatchAlbumList is empty"));
                    }
                } else {
                    if (ListUtils.isNotEmpty(callback)) {
                        callback.onSuccess(batchAlbumList);
                    }
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if (ListUtils.isNotEmpty(callback)) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public boolean isAscending(long albumId) {
        // A missing entry defaults to true, so an album that was never toggled reads as ascending.
        // Album 123 is stored under the key "123".
        return CacheUtils.getCache("album_order_list_asc").getBoolean(String.valueOf(albumId), true);
    }

    @Override
    public void setAscending(long albumId, boolean isAsc) {
        // Writes the same cache key that isAscending reads, so each album keeps its own choice
        // between calls.
        CacheUtils.getCache("album_order_list_asc").putBoolean(String.valueOf(albumId), isAsc);
    }
}
