package com.ximalaya.ting.android.car.business.module.history.contract;

import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class HistoryPresenter extends BaseFragmentPresenter<HistoryView, HistoryModel> {
    public abstract void playRecord(IOTHistoryPlayRecordFull record);

    public abstract void deleteRecord(IOTHistoryPlayRecordFull record);

    /**
     * timeLabel is a TimeLabelItem id: 273 or 546 clear a single group, and any other value clears
     * every record.
     */
    public abstract void deleteByTimeLabel(int timeLabel);

    public abstract boolean clearArguments();
}
