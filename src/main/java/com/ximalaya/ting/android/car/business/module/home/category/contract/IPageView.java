/*
 * Marker view contract for pages that only inherits the list callback.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;

public interface IPageView extends BaseListCallback {
}
