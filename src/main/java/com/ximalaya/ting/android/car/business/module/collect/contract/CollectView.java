/*
 * View interface that adds nothing beyond BaseListCallback.
 */
package com.ximalaya.ting.android.car.business.module.collect.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;

public interface CollectView extends BaseListCallback {
}
