package com.ximalaya.ting.android.car.business.module.history.contract;

import com.ximalaya.ting.android.car.core.mvp.model.IBaseModel;

/**
 * Marker model for the history screen. It adds nothing to IBaseModel.
 */
public interface HistoryModel extends IBaseModel {

}
