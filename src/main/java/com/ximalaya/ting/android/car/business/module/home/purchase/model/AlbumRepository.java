/*
 * Loads one page of paid albums and converts each IOTAlbumPay to IOTAlbumFull through asIotAlbum
 * before passing the list on. A null result or an empty page still counts as success with an empty
 * list, so callers get onError only when the request itself fails. With no callback, both outcomes
 * are dropped.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.model;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.AlbumListModel;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumRequest2;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;

import java.util.ArrayList;
import java.util.List;

public class AlbumRepository extends BasePresenter implements AlbumListModel {

    @Override
    public void loadAlbums(int page, ResultCallback<List<IOTAlbumFull>> callback) {
        AlbumRequest2.requestPayAlbums(page, new ResultCallback<IOTPage<IOTAlbumPay>>() {
            @Override
            public void onSuccess(IOTPage<IOTAlbumPay> result) {
                if (ListUtils.isNotNull(callback)) {
                    // For example, a page with 3 items yields a list of 3 converted albums in page
                    // order, while a page with 0 items takes the else branch.
                    if (result != null && result.getItems().size() > 0) {
                        List<IOTAlbumFull> albums = new ArrayList<>();
                        for (IOTAlbumPay p : result.getItems()) {
                            IOTAlbumFull albumFull = p.asIotAlbum();
                            albums.add(albumFull);
                        }
                        callback.onSuccess(albums);
                    } else {
                        callback.onSuccess(new ArrayList<>());
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (ListUtils.isNotNull(callback)) {
                    callback.onError(errorResponse);
                }
            }
        });
    }

    /**
     * Holds one IOTAlbumPay behind a getter; the field is package-private with no setter, so only
     * classes in this package can fill it.
     */
    public static class AlbumPayHolder {
        IOTAlbumPay albumPay;

        public IOTAlbumPay getAlbumPay() {
            return albumPay;
        }
    }
}
