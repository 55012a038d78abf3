package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.opensdk.model.live.schedule.IOTSchedule;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

import java.util.List;

/**
 * The radio schedule dialog: yesterday's and today's programmes; null means none.
 */
public interface RadioScheduleView extends BaseView {

    void showYesterdaySchedules(List<IOTSchedule> schedules);

    void showTodaySchedules(List<IOTSchedule> schedules);

    void refreshLists();
}
