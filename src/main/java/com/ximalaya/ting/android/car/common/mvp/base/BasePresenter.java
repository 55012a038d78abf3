package com.ximalaya.ting.android.car.common.mvp.base;

import com.ximalaya.ting.android.car.mvp.model.BaseModel;

/**
 * Base of the data sources (model implementations); each one adds the calls of its model
 * interface.
 */
public class BasePresenter implements BaseModel {
}
