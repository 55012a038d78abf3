/*
 * Marker view contract for tag screens that only inherits the list callback.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;

public interface ITagView extends BaseListCallback {
}
