/*
 * Contract for album loaders, with six ways to fetch albums: by category tag, by id, by filter
 * with sort, by sort, by keyword, or a default set. Every method delivers an IOTPage of
 * IOTAlbumPay to a callback.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;

import java.lang.ref.Reference;

/**
 * Each method takes its callback wrapped in a java.lang.ref.Reference, so a loader reaches it
 * through get(). That call returns null once a weak or soft referent has been cleared, so a loader
 * must handle a missing callback before delivering a result. Paged methods take an int page, and
 * loadAlbumsDefault takes no query at all.
 */
public interface IAlbumLoader extends BaseModel {

    <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbumsByTag(long categoryId, int page, String tag, R resultCallback);

    <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbums(long id, int page, R resultCallback);

    <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbumsByFilter(long categoryId,
                                                                                       String sortType,
                                                                                       int page,
                                                                                       String filter,
                                                                                       R resultCallback);

    <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbumsBySort(long categoryId,
                                                                                      String sortType,
                                                                                      int page,
                                                                                      R resultCallback);

    <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbumsByKeyword(String keyword,
                                                                                          int page,
                                                                                          R resultCallback);

    <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbumsDefault(R resultCallback);

}
