package com.ximalaya.ting.android.car.business.module.history.contract;

import com.ximalaya.ting.android.car.mvp.model.BaseModel;

/**
 * Marker model for the history screen. It adds nothing to BaseModel.
 */
public interface HistoryModel extends BaseModel {

}
