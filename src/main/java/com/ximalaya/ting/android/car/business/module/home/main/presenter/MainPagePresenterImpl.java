/*
 * Drives the home play bar straight from XmPlayerManager, with no model of its own.
 * playerListener, added to lifecycleObservers, feeds player events in: a sound switch runs
 * refresh, playback changes run refreshPlayState, and progress ticks run showProgress. refresh
 * redraws title, progress, controls and play state for the current sound, then loadLikeState
 * resets the like flag and queries it again. The query goes to the live follow state, the track's
 * album subscription, or the local radio collection. Every like result, from queries or from
 * toggleLike, passes through showLike. showLike drops results for a sound no longer current, so
 * liked always describes the sound on the bar.
 */
package com.ximalaya.ting.android.car.business.module.home.main.presenter;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.main.contract.ChannelPageView;
import com.ximalaya.ting.android.car.business.module.home.main.contract.MainPagePresenter;
import com.ximalaya.ting.android.car.carbusiness.data.RadioConverter;
import com.ximalaya.ting.android.car.carbusiness.module.collect.album.AlbumCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectModule;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayStatusSubscriber;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveFansFollow;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 播放条 presenter。ChannelPageView 的方法按播放条的用途调用：showRetry 播放中，hideEmptyView 加载中，
 * onRefreshComplete 暂停，setPlayState 收藏状态，showToast 时间文字，setRefreshing 锁定拖动，
 * hideLoadingMore/onLoadFinish 隐藏/显示拖动点，showLoadingMore/onRetry 显示/隐藏时间。
 */
public class MainPagePresenterImpl extends MainPagePresenter {

    /**
     * Whether the current sound is collected or followed, as last shown. toggleLike requests the
     * opposite value.
     */
    private boolean liked;

    /**
     * One subscriber: playback changes only update the play state, a sound switch rebuilds the
     * whole bar, and progress ticks update the time.
     */
    private final PlayStatusSubscriber playerListener = new PlayStatusSubscriber() {
        @Override
        public void onPlaybackChanged(PlayableModel current, PlayableModel previous) {
            refreshPlayState();
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            super.onSoundSwitch(lastModel, curModel);
            refresh();
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            showProgress(currPos, duration);
        }
    };

    public MainPagePresenterImpl() {
        lifecycleObservers.add(playerListener);
    }

    private XmPlayerManager player() {
        return XmPlayerManager.getInstance(AppContext.getContext());
    }

    @Override
    public BaseApiCallback createModel() {
        // No model is created; every request goes to the player or the collect managers directly.
        return null;
    }

    @Override
    public void loadData() {
        refresh();
    }

    @Override
    public PlayableModel getCurrentModel() {
        return player().getCurrSound();
    }

    @Override
    public boolean isTrack() {
        PlayableModel model = getCurrentModel();
        // A Track counts only when its kind is track or paid_track and it is not a live stream.
        // For example, kind live_flv makes isLive true and this false.
        return model instanceof Track && !isLive()
                && ("track".equals(model.getKind()) || "paid_track".equals(model.getKind()));
    }

    @Override
    public boolean isLive() {
        PlayableModel model = getCurrentModel();
        return model != null && "live_flv".equals(model.getKind());
    }

    @Override
    public boolean isPlaying() {
        return player().isPlaying();
    }

    @Override
    public long getTrackId() {
        // Returns 0 whenever the current sound is not a track.
        return isTrack() ? getCurrentModel().getDataId() : 0;
    }

    @Override
    public long getRadioId() {
        // A Schedule gives the radio it belongs to, a Radio its own id, and anything else 0.
        PlayableModel model = getCurrentModel();
        if (model instanceof Schedule) {
            return ((Schedule) model).getRadioId();
        }
        return model instanceof Radio ? model.getDataId() : 0;
    }

    @Override
    public long getScheduleId() {
        // The mirror of getRadioId: a Schedule's own id, a Radio's schedule id, otherwise 0.
        PlayableModel model = getCurrentModel();
        if (model instanceof Schedule) {
            return model.getDataId();
        }
        return model instanceof Radio ? ((Radio) model).getScheduleID() : 0;
    }

    @Override
    public Map<String, String> getTraceParams() {
        // Only one group of ids is added, checked in the order track, live, radio. With nothing
        // playing, the map is empty.
        Map<String, String> params = new HashMap<>();
        if (isTrack()) {
            params.put("trackId", String.valueOf(getTrackId()));
        } else if (isLive()) {
            params.put("liveId", String.valueOf(getCurrentModel().getDataId()));
        } else if (getCurrentModel() != null) {
            params.put("radioId", String.valueOf(getRadioId()));
            params.put("scheduleId", String.valueOf(getScheduleId()));
        }
        return params;
    }

    @Override
    public void refreshCarMode() {
        refresh();
    }

    @Override
    public void refresh() {
        if (!isViewAttached()) {
            return;
        }
        ChannelPageView view = getView();
        PlayableModel model = getCurrentModel();
        // With nothing playing, the bar is reset: empty view, zero progress, cleared time text,
        // more disabled, not collected, paused.
        if (model == null) {
            view.showEmptyView();
            view.setProgress(0, 0);
            view.showToast("");
            view.setMoreEnabled(false);
            view.setPlayState(false);
            view.onRefreshComplete();
            return;
        }
        view.showTitle(titleOf(model));
        boolean live = isLive();
        // 直播没有进度，隐藏时间并锁定拖动
        view.setRefreshing(live);
        if (live) {
            view.hideLoadingMore();
            view.onRetry();
            view.setProgress(0, 0);
        } else {
            view.onLoadFinish();
            view.showLoadingMore();
            showProgress(player().getPlayPosition(), player().getDuration());
        }
        // More is enabled for a live, or when the play list holds more than one item; a
        // single-track list disables it.
        view.setMoreEnabled(live || player().getPlayListSize() > 1);
        // Play state and like state are refreshed after the title and progress of the new sound
        // are shown.
        refreshPlayState();
        loadLikeState(model);
    }

    @Override
    public void refreshPlayState() {
        if (!isViewAttached()) {
            return;
        }
        // Buffering is checked before playing, so the loading state wins while the player buffers.
        if (getCurrentModel() == null) {
            getView().showEmptyView();
            getView().onRefreshComplete();
        } else if (player().isBuffering()) {
            getView().hideEmptyView();
        } else if (player().isPlaying()) {
            getView().showRetry();
        } else {
            getView().onRefreshComplete();
        }
    }

    @Override
    public void openPlayerPage() {
        if (getCurrentModel() == null) {
            ToastUtils.showToast("暂无播放");
            return;
        }
        FragmentUtils.openPlayerForCurrentKind();
    }

    @Override
    public void togglePlay() {
        if (getCurrentModel() == null) {
            ToastUtils.showToast("暂无播放");
            return;
        }
        if (player().isPlaying()) {
            player().pause();
        } else {
            player().play();
        }
    }

    @Override
    public void toggleLike() {
        final PlayableModel model = getCurrentModel();
        if (model == null) {
            return;
        }
        // The request always asks for the opposite of the state now shown. liked changes only when
        // a success reaches showLike.
        final boolean like = !liked;
        if (isLive()) {
            // A follow uses the manager's uid and the live at the queue's current index, which may
            // be null.
            long uid = LiveCollectManager.getInstance().getUid();
            LiveCollectManager.getInstance().setFollow(like, uid, currentLive(), new ResultCallback<IOTLiveFansFollow>() {
                @Override
                public void onSuccess(IOTLiveFansFollow res) {
                    ToastUtils.showToast(like ? "关注成功" : "取消关注成功");
                    showLike(model, like);
                }

                @Override
                public void onError(ErrorResponse status) {
                    ToastUtils.showToast(like ? "关注失败" : "取消关注失败");
                }
            });
        } else if (model instanceof Track) {
            Track track = (Track) model;
            // Without an album there is nothing to subscribe to, so the tap does nothing.
            if (track.getAlbum() == null) {
                return;
            }
            ResultCallback<PostResponse> callback = new ResultCallback<PostResponse>() {
                @Override
                public void onSuccess(PostResponse res) {
                    // The success toast shows the server's message rather than a fixed text.
                    ToastUtils.showToast(res.getMessage());
                    showLike(model, like);
                }

                @Override
                public void onError(ErrorResponse status) {
                    ToastUtils.showToast(like ? "订阅失败" : "取消订阅失败");
                }
            };
            if (like) {
                AlbumCollectManager.getInstance().collect(track.getAlbum().getAlbumId(), callback);
            } else {
                AlbumCollectManager.getInstance().cancelCollect(track.getAlbum().getAlbumId(), callback);
            }
        } else {
            // Radios are collected locally without a callback, so the toast and the new state are
            // shown at once.
            IOTRadio radio = radioOf(model);
            if (like) {
                RadioCollectModule.getInstance().collect(radio);
            } else {
                RadioCollectModule.getInstance().cancelCollect(radio);
            }
            ToastUtils.showToast(like ? "订阅成功" : "取消订阅成功");
            showLike(model, like);
        }
    }

    private void showProgress(int position, int duration) {
        // Lives have no progress, so ticks are ignored while a live plays.
        if (!isViewAttached() || isLive()) {
            return;
        }
        getView().setProgress(position, duration);
        // For example, position 65000 and duration 125000 show 01:05/02:05.
        getView().showToast(formatTime(position) + "/" + formatTime(duration));
    }

    private void showLike(PlayableModel model, boolean like) {
        // 请求返回时可能已切到别的声音
        if (model != getCurrentModel()) {
            return;
        }
        // Updated only for the sound still current, so a late answer for an earlier sound cannot
        // flip the state of the new one.
        liked = like;
        if (isViewAttached()) {
            getView().setPlayState(like);
        }
    }

    private void loadLikeState(final PlayableModel model) {
        // Reset first, so the previous sound's state is not shown while the new one loads. When
        // logged out it stays false, radios included.
        showLike(model, false);
        if (!ServiceLocator.get(LoginManager.class).isLogin()) {
            return;
        }
        if (isLive()) {
            LiveCollectManager.getInstance().queryFollowState(LiveCollectManager.getInstance().getUid(),
                    new ResultCallback<IOTLiveFansFollow>() {
                        @Override
                        public void onSuccess(IOTLiveFansFollow res) {
                            // A null answer counts as not followed.
                            showLike(model, res != null && res.getFollowing());
                        }

                        // Errors keep the false state set at the start.
                        @Override
                        public void onError(ErrorResponse status) {
                        }
                    });
        } else if (model instanceof Track) {
            Track track = (Track) model;
            if (track.getAlbum() == null) {
                return;
            }
            AccountRequest.querySubscribed(track.getAlbum().getAlbumId(), new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean res) {
                    showLike(model, Boolean.TRUE.equals(res));
                }

                @Override
                public void onError(ErrorResponse status) {
                }
            });
        } else {
            // The radio state is read from the local collection at once, with no request.
            showLike(model, RadioCollectModule.getInstance().isCollected(radioOf(model)));
        }
    }

    private IOTLive currentLive() {
        // The queue index is checked against the live list; -1, or an index past its end, gives
        // null.
        int index = PlayQueue.getInstance().getIndex();
        if (index < 0 || index >= PlayQueue.getInstance().getLiveList().size()) {
            return null;
        }
        return PlayQueue.getInstance().getLiveList().get(index);
    }

    private static IOTRadio radioOf(PlayableModel model) {
        if (model instanceof Radio) {
            return RadioConverter.toIOTRadio((Radio) model);
        }
        // For other models an IOTRadio of kind radio is built by hand. Only a Schedule fills its
        // id and name; any other model leaves them unset.
        IOTRadio radio = new IOTRadio();
        radio.setKind("radio");
        if (model instanceof Schedule) {
            radio.setId(((Schedule) model).getRadioId());
            radio.setName(((Schedule) model).getRadioName());
        }
        return radio;
    }

    private static String titleOf(PlayableModel model) {
        if (model instanceof Schedule) {
            Schedule schedule = (Schedule) model;
            // For example, radio A with program B gives "A B". Without a related program or a
            // program name, the title is just "A".
            String program = schedule.getRelatedProgram() == null ? null : schedule.getRelatedProgram().getProgramName();
            return program == null ? schedule.getRadioName() : schedule.getRadioName() + " " + program;
        }
        if (model instanceof Radio) {
            return ((Radio) model).getRadioName();
        }
        if (model instanceof Track) {
            return ((Track) model).getTrackTitle();
        }
        // Models of any other type get an empty title.
        return "";
    }

    private static String formatTime(int ms) {
        // Negative positions clamp to 0. Minutes are not capped at 60, so 3725000 ms gives 62:05.
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
