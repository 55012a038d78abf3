package com.ximalaya.ting.android.car.base;

import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

/**
 * Marker interface that adds nothing to the BaseView contract.
 */
public interface BaseListCallback extends BaseView {
}
