/*
 * Fetches one album through AlbumTrackRequest and passes the outcome to the caller's callback. An
 * album that ListUtils.isEmpty rejects is turned into an error, so onSuccess only receives a
 * non-empty album. Request errors go through unchanged, and each hand-off happens only when
 * ListUtils.isNotEmpty accepts the callback.
 */
package com.ximalaya.ting.android.car.business.module.play.data;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.play.contract.AlbumInfoSource;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumTrackRequest;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;

public class AlbumDataRepository extends BasePresenter implements AlbumInfoSource {

    @Override
    public void getAlbum(long albumId, ResultCallback<IOTAlbumFull> callback) {
        AlbumTrackRequest.getAlbum(albumId, new ResultCallback<IOTAlbumFull>() {
            @Override
            public void onSuccess(IOTAlbumFull batchAlbumList) {
                // An empty album is reported as ErrorResponse(-1, ...) instead of a success, so
                // callers never receive one through onSuccess.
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
}
