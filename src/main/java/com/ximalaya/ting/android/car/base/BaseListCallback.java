package com.ximalaya.ting.android.car.base;

import com.ximalaya.ting.android.car.core.mvp.list.ListModel;

/**
 * Marker interface that adds nothing to the ListModel contract.
 */
public interface BaseListCallback extends ListModel {
}
