package com.ximalaya.ting.android.car.business.module.history.model;

import com.ximalaya.ting.android.car.business.module.history.contract.HistoryModel;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;

/**
 * Empty model. History data comes from RecordService, not from here.
 */
public class HistoryModelImpl extends BasePresenter implements HistoryModel {

}
