/*
 * View contract for album lists: showAlbums delivers one batch of albums together with reset and
 * hasMore flags.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;

import java.util.List;

public interface AlbumListView extends BaseListCallback {
    void showAlbums(List<IOTAlbumFull> albums, boolean reset, boolean hasMore);
}
