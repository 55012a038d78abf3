package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.live.schedule.IOTSchedule;

import java.lang.ref.Reference;
import java.util.List;

/**
 * A radio and its programme schedule of one day.
 */
public interface LiveScheduleSource extends BaseModel {

    <R extends Reference<ResultCallback<List<IOTSchedule>>>> void loadSchedules(long serverId, String dateTime, R callbackRef);

    <R extends Reference<ResultCallback<IOTRadio>>> void loadRadio(long radioId, R callbackRef);
}
