/*
 * Model contract that fetches one album's full details by id and hands the result to a plain
 * callback.
 */
package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;

/**
 * One album's details.
 */
public interface AlbumInfoSource extends BaseModel {

    void getAlbum(long albumId, ResultCallback<IOTAlbumFull> callback);
}
