/*
 * AuthorAlbumPresenterImpl passes each loaded page to onAlbumsLoaded, or null after a failed later
 * page, and asks isListEmpty whether a failure should show as a network error.
 */
package com.ximalaya.ting.android.car.business.module.album.contract;

import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

/**
 * An announcer's album list.
 */
public interface AuthorAlbumView extends BaseView {

    void onAlbumsLoaded(IOTPage<IOTAlbumFull> data, boolean refresh);

    boolean isListEmpty();
}
