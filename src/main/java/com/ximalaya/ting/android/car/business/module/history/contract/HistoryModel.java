package com.ximalaya.ting.android.car.business.module.history.contract;

import com.ximalaya.ting.android.car.mvp.model.BaseModel;

/**
 * Model of the history screen. The records themselves come from RecordService.
 */
public interface HistoryModel extends BaseModel {

    /**
     * True when a user is logged in.
     */
    boolean clearArguments();
}
