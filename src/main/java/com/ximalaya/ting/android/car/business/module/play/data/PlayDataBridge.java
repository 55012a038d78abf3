package com.ximalaya.ting.android.car.business.module.play.data;

import com.ximalaya.ting.android.car.business.module.play.contract.AlbumSortSource;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;

/**
 * Adds no members of its own; it only pairs BasePresenter with AlbumSortSource.
 */
public class PlayDataBridge extends BasePresenter implements AlbumSortSource {
}
