/*
 * Sets out the operations a history screen presenter offers its view: play a record, delete one
 * record, clear one time group, and report login state. It is bound to HistoryView and
 * HistoryModel.
 */
package com.ximalaya.ting.android.car.business.module.history.contract;

import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class HistoryPresenter extends BaseFragmentPresenter<HistoryView, HistoryModel> {
    public abstract void playRecord(IOTHistoryPlayRecordFull record);

    public abstract void deleteRecord(IOTHistoryPlayRecordFull record);

    /**
     * timeLabel is a TimeLabelItem id: 273, 546 and 819 each clear their own group.
     */
    public abstract void deleteByTimeLabel(int timeLabel);

    /**
     * HistoryPresenterImpl answers this from the model's login check.
     */
    public abstract boolean clearArguments();
}
