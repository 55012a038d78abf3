package com.ximalaya.ting.android.car.business.module.collect.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;

import java.util.List;

/**
 * Provides separate callbacks for a list, a further list and a redraw of the rows.
 */
public interface AlbumCollectView extends BaseListCallback {
    void showAlbums(List<IOTAlbumFull> albumList);

    void showMoreAlbums(List<IOTAlbumFull> albumList);

    void refreshAlbums();
}
