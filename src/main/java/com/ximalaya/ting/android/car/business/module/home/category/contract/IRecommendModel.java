/*
 * Marker model contract for recommendations, adding nothing to the API callback.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;

public interface IRecommendModel extends BaseApiCallback {
}
