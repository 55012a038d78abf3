/*
 * Marker model contract for tag screens, adding nothing to the API callback.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;

public interface ITagModel extends BaseApiCallback {
}
