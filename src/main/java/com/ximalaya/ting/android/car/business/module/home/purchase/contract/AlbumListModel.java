/*
 * Declares how album data is fetched. A category id goes in, and the album list comes back
 * asynchronously through a ResultCallback.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;

import java.util.List;

public interface AlbumListModel extends BaseModel {
    void loadAlbums(int categoryId, ResultCallback<List<IOTAlbumFull>> callback);
}
