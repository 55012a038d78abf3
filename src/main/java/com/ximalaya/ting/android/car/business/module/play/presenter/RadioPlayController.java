/*
 * Drives the radio playback screen from the player's current Radio, Schedule or Track. It fills
 * the view with the names, cover, time labels and progress bar, and keeps the subscription flag in
 * step with the model. onCreate registers a player listener and onDestroy removes it. On a sound
 * switch the listener resets the progress fields and calls updateRadioInfo; progress ticks move
 * the bar, and state changes call updatePlayState. Each program uses one of two progress modes:
 * time elapsed since the program started, or the player's own position, where seekTarget holds
 * back updates until a seek lands.
 */
package com.ximalaya.ting.android.car.business.module.play.presenter;

import android.text.TextUtils;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.network.NetworkUtil;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.util.TimeUtils;
import com.ximalaya.ting.android.car.business.module.play.contract.AlbumSortSource;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayRadioPresenter;
import com.ximalaya.ting.android.car.business.module.play.data.PlayDataBridge;
import com.ximalaya.ting.android.car.carbusiness.data.RadioConverter;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectEvents;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectListener;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.util.DateFormatter;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.manager.PlayerEventAdapter;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.tools.PlayableModelUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

public class RadioPlayController extends PlayRadioPresenter {

    /**
     * 上次更新UI时的播放状态
     */
    private int lastState = -1;
    /**
     * 播放进度时间：播放的开始时间行
     */
    private String startTime;

    /**
     * 播放进度时间：播放的结束时间
     */
    private String endTime;

    /**
     * 用时间做进度条否，否则用分集的进度
     */
    private boolean useTimeProgress = true;
    /**
     * 播放时间的进度条，总时长
     */
    private int duration;

    /**
     * 播放时间的进度条，当前播放的位置
     */
    private int position;

    /**
     * 进度条中的缓冲进度
     */
    private int bufferPercent;

    /**
     * Last known subscription state of the current radio. It comes from the model query or a
     * finished toggle, and it is false when the user is logged out or the query fails.
     */
    private boolean subscribed = false;

    /**
     * 当天播放完成，未重置
     */
    private boolean atDayEnd = false;

    /**
     * 简易的直播物料收藏管理
     */
    private RadioCollectEvents radioCollect = ServiceLocator.get(RadioCollectEvents.class);
    /**
     * 通过这个Api获取当前登录用户相关信息，比如是否登录
     */
    private LoginManager userModule = ServiceLocator.get(LoginManager.class);

    private XmPlayerManager playerManager = XmPlayerManager.getInstance(AppContext.getContext());
    /**
     * Any collect change, whatever its arguments, triggers a new subscription query.
     */
    private RadioCollectListener statusCallback = (isCollect, type) -> {
        refreshSubscribeState();
    };
    private PlayerEventAdapter playerListener = new PlayerEventAdapter() {
        @Override
        public void onPlayStateChanged(int status) {
            updatePlayState();
        }

        @Override
        public void onBufferProgress(int progress) {
            super.onBufferProgress(progress);
            // Buffer progress is stored even without a view, so the next updateRadioInfo can draw
            // it.
            bufferPercent = progress;
            if (getView() == null) {
                return;
            }
            getView().setSecondaryProgress(duration, bufferPercent);
        }

        @Override
        public boolean onError(XmPlayerException e) {
            if (e == null) {
                return super.onError(e);
            }
            // For error 711/-1009, the last seek ratio decides. For example, a seek to 95 000 ms
            // of 100 000 ms gives 0.95 > 0.9, so the player moves to the next sound and shows no
            // toast. Below that ratio a toast is shown. A zero duration always leads to the toast.
            if (e.getmWhat() == 711 && e.getmExtra() == -1009) {
                // 在拖动到最后位置播放时 过滤掉提示弹窗
                if (duration != 0 && ((float) seekPosition / duration) > 0.9) {
                    playerManager.playNext();
                } else {
                    ToastUtils.showToast("没有数据，不能拖动哦");
                }
                return super.onError(e);
            }

            // For any other error, the network toast appears only when no network is available.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showToast(R.string.network_error_tip);
            }

            return super.onError(e);
        }

        @Override
        public void onPlayProgress(int currentPosition, int duration) {
            super.onPlayProgress(currentPosition, duration);

            if (getView() == null) {
                return;
            }
            // At day end, updateRadioInfo pins the bar at 100/100, so ticks are ignored.
            if (atDayEnd) {
                return;
            }

            // Time mode ignores the player's position: it uses milliseconds since startTime,
            // measured against the outer duration field, not the callback's own parameter.
            if (useTimeProgress) {
                position = TimeUtils.millisSince(startTime);
                getView().setProgress(RadioPlayController.this.duration, position);
                getView().setCurTime(TimeUtils.formatDuration(position));
            } else {
                // After a seek, ticks are dropped until the reported position is within 5000 ms of
                // seekTarget, and then seekTarget is cleared. For example, a target of 60 000
                // accepts 57 000 but skips 40 000, so the bar does not jump back while the seek
                // completes.
                if (seekTarget == -1) {
                    position = currentPosition;
                    getView().setProgress(RadioPlayController.this.duration, position);
                    getView().setCurTime(TimeUtils.formatDuration(position));
                } else if (Math.abs(seekTarget - currentPosition) <= 5000) {
                    position = currentPosition;
                    getView().setProgress(RadioPlayController.this.duration, position);
                    getView().setCurTime(TimeUtils.formatDuration(position));
                    seekTarget = -1;
                }
            }
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel currentModel) {
            super.onSoundSwitch(lastModel, currentModel);
            // Clears per-sound progress and seek state before updateRadioInfo, which then seeds
            // position from PlayStateModule because it is 0.
            position = 0;
            bufferPercent = 0;
            seekTarget = -1;
            seekPosition = -1;
            updateRadioInfo();
        }
    };

    private int seekTarget = -1;
    private int seekPosition = -1;

    /**
     * Returns the model itself if it is a Radio. A Schedule goes through scheduleToRadio, a Track
     * through i_2.a, and any other model gives null.
     */
    private Radio getCurrentRadio() {
        PlayableModel currentItem = PlayerModule.getInstance().getCurrentModel();
        if (currentItem instanceof Radio) {
            return (Radio) currentItem;
        }

        if (currentItem instanceof Schedule) {
            return scheduleToRadio((Schedule) currentItem);
        }
        if (currentItem instanceof Track) {
            return com.ximalaya.ting.android.opensdk.util.i_2.a((Track) currentItem);
        }
        return null;
    }

    private Track getCurrentTrack() {
        PlayableModel currentSound = playerManager.getCurrSound();
        if (currentSound == null) {
            return null;
        }
        if (currentSound instanceof Track) {
            return (Track) currentSound;
        }
        return null;
    }

    /**
     * Only Radio and Schedule models fill the view. For any other model, startTime and endTime are
     * cleared and the method returns.
     */
    private void updateRadioInfo() {
        if (getView() == null) {
            return;
        }

        final PlayableModel currentItem = PlayerModule.getInstance().getCurrentModel();

        if (currentItem == null) {
            return;
        }
        startTime = "";
        endTime = "";
        String radioName;
        String scheduleName;
        if (currentItem instanceof Radio) {
            Radio radio = (Radio) currentItem;
            radioName = radio.getRadioName();
            scheduleName = radio.getProgramName();
            startTime = DateFormatter.formatRadioTime(radio.getStartTime());
            endTime = DateFormatter.formatRadioTime(radio.getEndTime());
            // For a Radio, isSameSlot compares the formatted strings; the Schedule branch passes
            // the raw times instead.
            useTimeProgress = TimeUtils.isSameSlot(startTime, endTime);
        } else if (currentItem instanceof Schedule) {
            Schedule schedule = (Schedule) currentItem;
            radioName = schedule.getRadioName();
            scheduleName = schedule.getRelatedProgram().getProgramName();
            startTime = DateFormatter.formatScheduleTime(schedule.getStartTime());
            endTime = DateFormatter.formatScheduleTime(schedule.getEndTime());
            useTimeProgress = TimeUtils.isSameSlot(schedule.getStartTime(), schedule.getEndTime());
        } else {
            return;
        }

        getView().loadCover(PlayableModelUtils.getCoverUrl(currentItem));
        if (!TextUtils.isEmpty(radioName)) {
            getView().setRadioName(radioName);
        }
        if (TextUtils.isEmpty(scheduleName)) {
            getView().setProgramName("暂无节目单");
        } else {
            getView().setProgramName(scheduleName);
        }

        getView().setTouchConsumed(useTimeProgress);

        refreshSubscribeState();
        // Previous is enabled only when the player's index is above 0 and its list is non-empty,
        // and next follows AlbumPlayer.isPlayModeEnabled. The seconds-skip buttons are enabled
        // only in position mode with a named program.
        int d = playerManager.getCurrentIndex();
        int i = playerManager.getPlayListSize();
        boolean enablePre = d > 0 && i > 0;
        boolean enablePlayMode = AlbumPlayer.isPlayModeEnabled();
        getView().setPreSoundEnabled(enablePre);
        getView().setNextSoundEnabled(enablePlayMode);
        getView().setPreSecondsEnabled(!useTimeProgress && !TextUtils.isEmpty(scheduleName));
        getView().setNextSecondsEnabled(!useTimeProgress && !TextUtils.isEmpty(scheduleName));

        // Both the bar's maximum and the total label come from the interval between startTime and
        // endTime.
        duration = TimeUtils.intervalMillis(startTime, endTime);
        // position is 0 right after a sound switch, so it is seeded from the saved play position.
        if (position == 0) {
            position = PlayStateModule.getInstance().getPlayPosition();
        }
        getView().setCurTime(TimeUtils.formatDuration(position));

        final String endTimeD = TimeUtils.formatDuration(duration);
        getView().setTotalTime(TimeUtils.formatDuration(duration));

        // A total that formats as 00:00:00 marks day end. The thumb and the time labels are then
        // hidden, and the bar is drawn full.
        atDayEnd = TextUtils.equals(endTimeD, "00:00:00");
        if (atDayEnd) {
            getView().useHiddenThumb();
            getView().hideTime();
        } else {
            getView().useNormalThumb();
            getView().showTime();
        }

        if (atDayEnd) {
            getView().setProgress(100, 100);
        } else {
            getView().setProgress(duration, position);
        }
        getView().setSecondaryProgress(duration, bufferPercent);

        updatePlayState();
    }

    /**
     * 补漏机制，上次播放状态和当前状态相同时候不更新UI
     */
    private void updatePlayState() {
        if (getView() == null) {
            return;
        }
        // Redraws only when the state differs from the last drawn one; refreshView resets
        // lastState to -1 to force a redraw. State 1 shows playing, states 2 and 3 show paused,
        // and any other state draws nothing.
        if (lastState == playerListener.getPlayState()) {
            return;
        }
        lastState = playerListener.getPlayState();
        switch (lastState) {
            case 1:
                getView().showPlaying();
                break;
            case 2:
                getView().showPaused();
                break;
            case 3:
                getView().showPaused();
                break;
            default:
                break;
        }
    }

    private void refreshSubscribeState() {
        // A logged-out user is shown as not subscribed without any query; the view check only
        // guards that update.
        if (!userModule.isLogin()) {
            if (getView() != null) {
                subscribed = false;
                getView().setCollected(subscribed);
            }
            return;
        }
        final AlbumSortSource presenter = getModel();
        final IOTRadio iotRadio = RadioConverter.toIOTRadio(getCurrentRadio());
        DataCallback<Boolean> callback = new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean subscribe) {
                // Answers that arrive when the view is gone or cannot update are dropped, and a
                // null answer counts as not subscribed.
                if (getView() == null || !getView().canUpdateUi()) {
                    return;
                }
                if (subscribe != null) {
                    subscribed = subscribe.booleanValue();
                    getView().setCollected(subscribed);
                } else {
                    subscribed = false;
                    getView().setCollected(subscribed);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (getView() == null || !getView().canUpdateUi()) {
                    return;
                }

                subscribed = false;
                getView().setCollected(subscribed);
            }
        };
        callback.attach(this);
        presenter.querySubscribed(iotRadio, callback.build());
    }

    @Override
    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * 音乐快退
     */
    @Override
    public void seekBackward() {
        int currentPosition = playerManager.getPlayPosition();
        // Steps back 15 s and clamps at 0. For example, 10 000 ms becomes 0 and shows a toast,
        // while 40 000 ms becomes 25 000.
        if (currentPosition - 15000 <= 0) {
            currentPosition = 0;
            ToastUtils.showToast("已经是最开始");
        } else {
            currentPosition = currentPosition - 15000;
        }
        AlbumPlayer.seekTo(currentPosition);
    }

    @Override
    public void seekForward() {
        int currentPosition = playerManager.getPlayPosition();
        // Jumps forward 15 s with no upper bound and without setting seekTarget.
        AlbumPlayer.seekTo(currentPosition + 15000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XmPlayerManager.getInstance(AppContext.getContext()).addPlayerStatusListener((IXmPlayerStatusListener) playerListener);
        XmPlayerManager.getInstance(AppContext.getContext()).addAdsStatusListener((IXmAdsStatusListener) playerListener);
        radioCollect.addListener(statusCallback);
    }

    @Override
    public void onDestroy() {
        // Removes the listeners before super.onDestroy, the reverse of the order in onCreate.
        XmPlayerManager.getInstance(AppContext.getContext()).removePlayerStatusListener((IXmPlayerStatusListener) playerListener);
        XmPlayerManager.getInstance(AppContext.getContext()).removeAdsStatusListener((IXmAdsStatusListener) playerListener);
        radioCollect.removeListener(statusCallback);
        super.onDestroy();
    }

    @Override
    public void playNext() {
        playerManager.playNext();
    }

    @Override
    public void togglePlayPause() {
        // State 1 pauses; any other state starts playback.
        if (playerListener.getPlayState() == 1) {
            playerManager.pause();
        } else {
            playerManager.play();
        }
    }

    @Override
    public void playPrevious() {
        playerManager.playPrevious();
    }

    @Override
    public void subscribe() {
        // A logged-out user gets the login screen. Otherwise a fresh query decides the action: a
        // subscribed radio is removed and an unsubscribed one is added, and the flag becomes the
        // negation of the answer.
        final LoginManager userModule = ServiceLocator.get(LoginManager.class);
        if (!userModule.isLogin()) {
            FragmentUtils.showLoginFragment();
            return;
        }
        final Radio radio = getCurrentRadio();

        if (radio == null) {
            ToastUtils.showToast("订阅失败");
            return;
        }
        final AlbumSortSource presenter = getModel();
        final IOTRadio iotRadio = RadioConverter.toIOTRadio(radio);
        DataCallback<Boolean> callback = new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean subscribe) {
                if (subscribe) {
                    getModel().removeSubscription(RadioConverter.toIOTRadio(radio));
                    ToastUtils.showToast("取消订阅成功");
                } else {
                    getModel().addSubscription(RadioConverter.toIOTRadio(radio));
                    ToastUtils.showToast("订阅成功");
                }
                subscribed = !subscribe;
                getView().setCollected(subscribed);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtils.showToast("订阅失败");
            }
        };
        callback.attach(this);
        presenter.querySubscribed(iotRadio, callback.build());
    }

    @Override
    public void refreshView() {
        // Clearing lastState makes the updatePlayState call inside updateRadioInfo redraw the play
        // button.
        lastState = -1;
        updateRadioInfo();
    }

    @Override
    public long getRadioId() {
        // Gives -1 when the current model cannot be mapped to a Radio. A Schedule yields its radio
        // id through scheduleToRadio.
        PlayableModel currentModel = getCurrentRadio();
        if (currentModel == null) {
            return -1;
        }
        return currentModel.getDataId();
    }

    @Override
    public long getScheduleId() {
        Radio radio = getCurrentRadio();
        if (radio == null) {
            return -1;
        }
        return radio.getScheduleID();
    }

    @Override
    public long getTrackId() {
        // Gives -1 unless the player's current sound is a Track.
        PlayableModel currentModel = getCurrentTrack();
        if (currentModel == null) {
            return -1;
        }
        return currentModel.getDataId();
    }

    @Override
    public void syncPlayState() {
        updatePlayState();
    }

    @Override
    public boolean isPlaying() {
        return PlayerModule.getInstance().isPlaying();
    }

    /**
     * Builds a Radio that carries only the radio id, the name and the schedule id from the
     * Schedule; all other fields keep Radio's defaults.
     */
    private Radio scheduleToRadio(Schedule schedule) {
        if (schedule == null) {
            return null;
        }
        final Radio radio = new Radio();
        radio.setDataId(schedule.getRadioId());
        radio.setRadioName(schedule.getRadioName());
        radio.setScheduleID(schedule.getDataId());
        return radio;
    }

    @Override
    public AlbumSortSource createPresenter() {
        return new PlayDataBridge();
    }

    @Override
    public void setSeekPosition(int pos) {
        // seekTarget feeds the progress filter in onPlayProgress and is cleared once the seek
        // lands. seekPosition stays set for the end-of-data check in onError until the next sound
        // switch.
        seekTarget = pos;
        seekPosition = seekTarget;
        AlbumPlayer.seekTo(pos);
    }
}
