/*
 * Shows a live radio's schedule lists and plays the entry the user picks. initData settles a radio
 * id from the bundle or from the current player item, and loadData then asks the repository from
 * createModel for two schedule sets, keyed by PlaySourceHolder's previous and next pairs, passing
 * each result to the view. Playing an entry builds a live Radio from the cached radio object,
 * first fetching it with loadRadio when none is held. Between onCreate and onDestroy the presenter
 * is a player status listener, and it redraws the view's lists when playback starts or the sound
 * switches. initData has to run before loadData, because the loads depend on the id it sets.
 */
package com.ximalaya.ting.android.car.business.module.play.presenter;

import android.os.Bundle;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.play.contract.BasePresenter;
import com.ximalaya.ting.android.car.business.module.play.contract.LiveScheduleSource;
import com.ximalaya.ting.android.car.business.module.play.data.LiveDataRepository;
import com.ximalaya.ting.android.car.carbusiness.util.PlaySourceHolder;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.live.schedule.IOTSchedule;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.List;

public class RadioSchedulePresenter extends BasePresenter implements IXmPlayerStatusListener {
    /**
     * -1 means no radio is known, and both schedule loads return early while it holds that value.
     */
    private long radioId = -1;
    /**
     * Filled by the first successful loadRadio in either play method. Once it is set, both play
     * methods reuse it without fetching again.
     */
    private IOTRadio radio;

    @Override
    public void loadData() {
        // Both requests go out before the loading state is shown. With radioId -1 neither is sent,
        // and showLoading is skipped.
        loadNextSchedules();
        loadPreviousSchedules();
        if (radioId != -1) {
            getView().showLoading();
        }
    }

    private void loadPreviousSchedules() {
        if (radioId == -1) {
            return;
        }
        DataCallback<List<IOTSchedule>> callback = new DataCallback<List<IOTSchedule>>() {
            @Override
            public void onSuccess(List<IOTSchedule> iotSchedules) {
                // An empty list is turned into null, so the view handles one no-data value for
                // this list.
                RadioSchedulePresenter.this.getView().showYesterdaySchedules(ListUtils.isEmpty(iotSchedules) ? null : iotSchedules);
            }

            // Failures reach the view as the same no-data case.
            @Override
            public void onError(ErrorResponse error) {
                RadioSchedulePresenter.this.getView().showYesterdaySchedules(null);
            }
        };
        callback.attach(this);
        // The second value of the previous pair chooses which schedule set the repository returns.
        // The pair's first value is the play source used in playPreviousSchedule.
        getModel().loadSchedules(radioId, PlaySourceHolder.getPrevious().second, callback.toCallback());
    }

    private void loadNextSchedules() {
        if (radioId == -1) {
            return;
        }
        DataCallback<List<IOTSchedule>> callback = new DataCallback<List<IOTSchedule>>() {

            @Override
            public void onSuccess(List<IOTSchedule> iotSchedules) {
                // Same handling as the yesterday list, but it fills the today list.
                RadioSchedulePresenter.this.getView().showTodaySchedules(ListUtils.isEmpty(iotSchedules) ? null : iotSchedules);
            }

            @Override
            public void onError(ErrorResponse error) {
                RadioSchedulePresenter.this.getView().showTodaySchedules(null);
            }
        };
        callback.attach(this);
        // This differs from loadPreviousSchedules only in using the next pair's second value as
        // the schedule key.
        getModel().loadSchedules(radioId, PlaySourceHolder.getNext().second, callback.toCallback());
    }

    @Override
    public void playNextSchedule(List<IOTSchedule> iotSchedules, int previousSelectedIndex) {
        if (ListUtils.isNotNull(radio)) {
            XmPlayerManager.getInstance(AppContext.getContext()).playLiveRadioForSDK(radio.asRadio(iotSchedules.get(previousSelectedIndex)), PlaySourceHolder.getNext().first, previousSelectedIndex);
            return;
        }
        // This local shadows the field, so the presenter's radioId is left unchanged. The id comes
        // from the chosen schedule itself.
        long radioId = iotSchedules.get(previousSelectedIndex).getRadioId();
        DataCallback<IOTRadio> callback = new DataCallback<IOTRadio>() {

            @Override
            public void onSuccess(IOTRadio iotRadio) {
                radio = iotRadio;
                XmPlayerManager.getInstance(AppContext.getContext()).playLiveRadioForSDK(radio.asRadio(iotSchedules.get(previousSelectedIndex)), PlaySourceHolder.getNext().first, previousSelectedIndex);
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        };
        callback.attach(this);
        getModel().loadRadio(radioId, callback.toCallback());
    }

    @Override
    public void playPreviousSchedule(List<IOTSchedule> iotSchedules, int previousSelectedIndex) {
        if (ListUtils.isNotNull(radio)) {
            XmPlayerManager.getInstance(AppContext.getContext()).playLiveRadioForSDK(radio.asRadio(iotSchedules.get(previousSelectedIndex)), PlaySourceHolder.getPrevious().first, previousSelectedIndex);
            return;
        }
        long radioId = iotSchedules.get(previousSelectedIndex).getRadioId();
        DataCallback<IOTRadio> callback = new DataCallback<IOTRadio>() {
            @Override
            public void onSuccess(IOTRadio iotRadio) {
                radio = iotRadio;
                XmPlayerManager.getInstance(AppContext.getContext()).playLiveRadioForSDK(radio.asRadio(iotSchedules.get(previousSelectedIndex)), PlaySourceHolder.getPrevious().first, previousSelectedIndex);
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        };
        callback.attach(this);
        getModel().loadRadio(radioId, callback.toCallback());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This registration is what routes onPlayStart and onSoundSwitch here. onDestroy removes
        // it so the player stops calling a destroyed presenter.
        XmPlayerManager.getInstance(AppContext.getContext()).addPlayerStatusListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XmPlayerManager.getInstance(AppContext.getContext()).removePlayerStatusListener(this);
    }

    @Override
    public void onPlayStart() {
        // The lists are redrawn so they reflect the playback state that has just begun.
        getView().refreshLists();
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onSoundPlayComplete(boolean b) {
    }

    @Override
    public void onSoundPrepared() {
    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
        refreshPlayStatus();
    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int i) {
    }

    @Override
    public void onPlayProgress(int i, int i1) {
    }

    @Override
    public void initData(Bundle bundle) {
        if (ListUtils.isNotNull(bundle)) {
            // An id in the bundle takes priority over the player's current item. The -1 default
            // sends a bundle without the key to the fallback.
            radioId = bundle.getLong("bundle_key_radio_id", -1);
        }
        if (radioId != -1) {
            return;
        }

        // No radio id passed in: fall back to whatever is currently playing
        PlayableModel playableModel = PlayerModule.getInstance().getCurrentModel();
        if (playableModel instanceof Radio) {
            // A Radio gives its id through getDataId and a Schedule through getRadioId. Any other
            // current item, including null, leaves -1, so loadData sends nothing.
            radioId = ((Radio) playableModel).getDataId();
        } else if (playableModel instanceof Schedule) {
            radioId = ((Schedule) playableModel).getRadioId();
        } else {
            radioId = -1;
        }
    }

    @Override
    public LiveScheduleSource createModel() {
        return new LiveDataRepository();
    }

    /**
     * Synchronized on the presenter, so concurrent switch callbacks refresh the lists one at a
     * time.
     */
    private synchronized void refreshPlayStatus() {
        getView().refreshLists();
    }
}
