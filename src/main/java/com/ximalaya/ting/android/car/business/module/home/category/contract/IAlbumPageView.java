/*
 * View contract for a paged album screen: showAlbums receives a page list plus no-more-data and
 * loading-more flags, and showEmptyView shows the empty state.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;

import java.util.List;

public interface IAlbumPageView extends BaseListCallback {

    void showAlbums(List list, boolean isNoMoreData, boolean isLoadingMore);

    void showEmptyView();
}
