/*
 * Loads a server's schedules for a given date, and single radios by id, through RadioRequest. Each
 * result goes to a callback held behind a java.lang.ref.Reference. The callback is read from the
 * reference only when the response arrives. If the referent has been cleared by then, get()
 * returns null, and ListUtils.isNotEmpty decides whether anything is forwarded. The success and
 * error paths follow the same pattern, and nothing is kept between calls.
 */
package com.ximalaya.ting.android.car.business.module.play.data;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.play.contract.LiveScheduleSource;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.RadioRequest;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.live.schedule.IOTSchedule;

import java.lang.ref.Reference;
import java.util.List;

public class LiveDataRepository extends BasePresenter implements LiveScheduleSource {

    @Override
    public <R extends Reference<ResultCallback<List<IOTSchedule>>>> void loadSchedules(long serverId, String dateTime, R callbackRef) {
        RadioRequest.getSchedules(serverId, dateTime, new ResultCallback<List<IOTSchedule>>() {
            @Override
            public void onSuccess(List<IOTSchedule> list) {
                // The referent is read at delivery time rather than at request time, so this
                // anonymous callback holds only the Reference and never keeps the caller's
                // callback strongly reachable while the request is pending.
                ResultCallback<List<IOTSchedule>> callback = callbackRef.get();
                if (ListUtils.isNotEmpty(callback)) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                ResultCallback<List<IOTSchedule>> callback = callbackRef.get();
                if (ListUtils.isNotEmpty(callback)) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public <R extends Reference<ResultCallback<IOTRadio>>> void loadRadio(long radioId, R callbackRef) {
        RadioRequest.getRadio(radioId, new ResultCallback<IOTRadio>() {
            @Override
            public void onSuccess(IOTRadio iotRadio) {
                // Same late lookup as in loadSchedules: the radio goes to whichever callback the
                // reference still holds when the response arrives.
                ResultCallback<IOTRadio> callback = callbackRef.get();
                if (ListUtils.isNotEmpty(callback)) {
                    callback.onSuccess(iotRadio);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                ResultCallback<IOTRadio> callback = callbackRef.get();
                if (ListUtils.isNotEmpty(callback)) {
                    callback.onError(error);
                }
            }
        });
    }
}
