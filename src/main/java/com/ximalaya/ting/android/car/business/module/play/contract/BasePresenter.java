package com.ximalaya.ting.android.car.business.module.play.contract;

import android.os.Bundle;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.opensdk.model.live.schedule.IOTSchedule;

import java.util.List;

/**
 * The radio schedule dialog's presenter: the arguments go to initData, a tap on today's or
 * yesterday's list plays that programme.
 */
public abstract class BasePresenter extends BaseFragmentPresenter<RadioScheduleView, LiveScheduleSource> {

    public abstract void initData(Bundle bundle);

    public abstract void playNextSchedule(List<IOTSchedule> schedules, int index);

    public abstract void playPreviousSchedule(List<IOTSchedule> schedules, int index);

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        initData(arguments);
    }
}
