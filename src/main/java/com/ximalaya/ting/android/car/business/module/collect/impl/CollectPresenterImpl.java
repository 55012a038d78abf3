package com.ximalaya.ting.android.car.business.module.collect.impl;

import com.ximalaya.ting.android.car.business.module.collect.contract.RadioCollectModel;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;

/**
 * Returned by createModel() in both collect presenters as their model.
 */
public class CollectPresenterImpl extends BasePresenter implements RadioCollectModel {

}
