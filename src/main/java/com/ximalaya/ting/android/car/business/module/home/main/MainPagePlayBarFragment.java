/*
 * Runs the home-page play bar: it shows the current item's title, progress and time, and offers
 * play or pause, like, next and playlist buttons. Player events from the PlayerModule listener
 * make the presenter call refreshPlayState, and the ChannelPageView methods below set the bar's
 * loading, playing, paused, progress and like states. Taps go through onClick to the presenter or
 * XmPlayerManager, and each one is reported through traceEvent. initUi must find the views before
 * listeners are bound, and onDestroy removes the player listener that initUi added. The layout
 * depends on orientation, so a configuration change looks up and rebinds every view.
 */
package com.ximalaya.ting.android.car.business.module.home.main;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.network.NetworkUtil;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.main.contract.MainPagePresenter;
import com.ximalaya.ting.android.car.business.module.home.main.contract.ChannelPageView;
import com.ximalaya.ting.android.car.business.module.home.main.presenter.MainPagePresenterImpl;
import com.ximalaya.ting.android.car.carbusiness.util.LiveClickStats;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.ForbidableSeekBar;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页播放条
 */
@SuppressLint("ValidFragment")
public class MainPagePlayBarFragment extends CommonCarFragment<MainPagePresenter> implements ChannelPageView, View.OnClickListener {
    private ConstraintLayout rootView;
    private ImageView playButton;
    private TextView likeButton;
    private TextView nextButton;
    private TextView titleView;
    private TextView timeView;
    private ForbidableSeekBar progressBar;
    private TextView playListButton;
    /**
     * Loaded again each time hideEmptyView shows the loading spinner.
     */
    private Animation rotateAnimation;
    /**
     * Normal seek thumb; onLoadFinish shows it and hideLoadingMore swaps in transparentThumb.
     */
    private Drawable progressThumb;
    private Drawable transparentThumb;
    /**
     * Set by setRefreshing; while true, seekTouchListener takes every touch so the bar cannot be
     * dragged.
     */
    private boolean touchDisabled;

    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener seekTouchListener = (v, event) -> {
        if (touchDisabled) {
            // 禁止拖动时直接消费触摸事件
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With no network the toast is shown, but the seek still happens.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showToast("网络请求失败，请检查您的网络连接");
            }
            AlbumPlayer.seekTo(((SeekBar) v).getProgress());

            Map<String, Object> map = new HashMap<>();
            // Track items report trackId; anything else reports radioId plus scheduleId.
            // traceEvent picks its ids the same way.
            if(this.getPresenter().isTrack()){
                map.put("trackId", this.getPresenter().getTrackId());
            }else{
                map.put("radioId", this.getPresenter().getRadioId());
                map.put("scheduleId", this.getPresenter().getScheduleId());
            }
            TraceBuilder dragEvent = StatEvents.createDragEvent();
            dragEvent.setPage("mainPage");
            dragEvent.setSubPage("mainPlaybarPage");
            dragEvent.setItem("playSeekDrag");
            dragEvent.setParams(map);
            dragEvent.send();
            // Sends a second trace with id 13093 that carries this fragment and the dragged bar.
            TraceHelper.trace(13093, "click", new PlayBarSeekTraceData(this, v));
        }
        return false;
    };

    /**
     * 绑定监听器
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        // Every button sends its clicks to onClick, which tells them apart by view id.
        rootView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playListButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // A touch listener is used here, not a seek-change listener, so touchDisabled can block
        // drags and the seek runs only on release.
        progressBar.setOnTouchListener(seekTouchListener);
    }

    private void traceViews() {
        // Returns early when there is no presenter, because the trace params come from it.
        if(getPresenter() == null){
            return;
        }
            // Each view gets its own HashMap copy of the same params. likeButton is skipped here
            // because setPlayState binds it with an added "action" key.
            Map<String, String> map =this.getPresenter().getTraceParams();
            if (rootView != null) {
                AutoTraceHelper.bindData((View) rootView,"",new HashMap(map));
            }
            if (playButton != null) {
                AutoTraceHelper.bindData((View) playButton,"",new HashMap(map));
            }
            if (nextButton != null) {
                AutoTraceHelper.bindData((View) nextButton,"",new HashMap(map));
            }
            if (playListButton != null) {
                AutoTraceHelper.bindData((View) playListButton,"",new HashMap(map));
            }

    }
    /**
     * 查找控件
     */
    private void findViews() {
        rootView = findViewById(R.id.root_view);
        playButton = findViewById(R.id.tv_track_play);
        likeButton = findViewById(R.id.tv_track_like);
        // Starts the like tag at false, so onClick can read a boolean before setPlayState first
        // runs.
        likeButton.setTag(R.id.subscribe_state_id, false);
        nextButton = findViewById(R.id.tv_track_next);
        titleView = findViewById(R.id.tv_play_title);
        timeView = findViewById(R.id.tv_play_time);
        progressBar = findViewById(R.id.sb_track_progress);
        playListButton = findViewById(R.id.tv_play_list);

        // Both thumbs are loaded again whenever findViews runs after a rotation.
        progressThumb = DimenUtils.getDrawable(R.drawable.play_progress_thumb);
        transparentThumb = DimenUtils.getDrawable(R.drawable.play_progress_thumb_transparent);
    }



    /**
     * A state change and a play-mode change both lead to the same presenter refresh. The null
     * check covers callbacks that arrive when no presenter is present.
     */
    PlayerModule.PlaybackListener playerListener = new PlayerModule.PlaybackListener() {
        @Override
        public void onStateChanged() {
            if (ListUtils.isNotNull(getPresenter())) {
                getPresenter().refreshPlayState();
            }
        }

        @Override
        public void onPlayModeChanged(PlayMode playMode) {
            if (ListUtils.isNotNull(getPresenter())) {
                getPresenter().refreshPlayState();
            }
        }
    };



    /**
     * The arguments bundle is set but left empty.
     */
    public static MainPagePlayBarFragment newInstance() {
        Bundle bundle = new Bundle();
        MainPagePlayBarFragment fragment = new MainPagePlayBarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        // Picks the layout from the orientation at inflation time; initWhenRotate returning true
        // goes with this choice.
        return DeviceUtils.isLandscape() ? R.layout.fra_main_play_bar_h : R.layout.fra_main_play_bar_v;
    }

    @Override
    protected MainPagePresenter createPresenter() {
        return new MainPagePresenterImpl();
    }

    @Override
    public void showEmptyView() {
        titleView.setText("暂无播放");
        // With nothing playing, the title is a placeholder and seeking is off.
        progressBar.setCanSeek(false);
    }

    @Override
    public void showRetry() {
        // Logs a stack trace for debugging without throwing. The bar then shows the pause icon,
        // which is the playing state, and seeking is allowed.
        Log.d("MainPagePlayBarFragment", Log.getStackTraceString(new Throwable("statues[Playing]堆栈->"+titleView.getText())));
        playButton.clearAnimation();
        playButton.setImageResource(R.drawable.car_icon_track_pause);
        playButton.setAlpha(1.0F);
        progressBar.setCanSeek(true);
        traceViews();
    }

    @Override
    public void hideEmptyView() {
        Log.d("MainPagePlayBarFragment", Log.getStackTraceString(new Throwable("statues[loading]()堆栈->"+titleView.getText())));
        // clearAnimation runs first so the new rotation does not pile onto an old one.
        playButton.clearAnimation();
        playButton.setImageResource(R.drawable.car_icon_loading);
        // The loading state dims the icon to 0.4 and spins it at constant speed with a linear
        // interpolator; seeking is turned off until another state takes over.
        playButton.setAlpha(0.4F);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        playButton.startAnimation(rotateAnimation);
        progressBar.setCanSeek(false);
        traceViews();
    }

    @Override
    public void onRefreshComplete() {
        Log.d("MainPagePlayBarFragment", Log.getStackTraceString(new Throwable("statues[Pause]()堆栈->"+titleView.getText())));
        playButton.clearAnimation();
        // The paused state shows the play icon.
        playButton.setImageResource(R.drawable.car_icon_track_play);
        playButton.setAlpha(1.0F);
        // Seeking is allowed only when there is a current model that is not live.
        progressBar.setCanSeek(getPresenter().getCurrentModel() != null && !getPresenter().isLive());
        traceViews();
    }

    @Override
    public void showLoadingMore() {
        // The time view is made visible only in landscape.
        if (DeviceUtils.isLandscape()) {
            timeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String msg) {
        // The message goes into the time view, not into a toast.
        timeView.setText(msg);
    }

    @Override
    protected void initUi(Bundle bundle) {
        Log.d("MainPagePlayBarFragment", "initUI");
        // super.initUi runs first, and findViews must come before bindListeners, because binding
        // uses the views it finds.
        super.initUi(bundle);
        PlayerModule.getInstance().addListener(playerListener);
        findViews();
        bindListeners();
    }

    @Override
    public void initUiByCarMode(int carMode) {
        // In kid mode the root view is marked selected, which changes its drawable state.
        rootView.setSelected(CarModeModule.getInstance().isKidMode(carMode));
        getPresenter().refreshCarMode();
    }

    @Override
    public void onClick(View view) {
        // Play state is read before the action runs, so the reported param reflects the state at
        // the moment of the tap.
        boolean isPlaying = getPresenter().isPlaying();
        int id = view.getId();
        if (id == R.id.root_view) {
            TraceHelper.trace(20570, "click");
            getPresenter().openPlayerPage();
            traceEvent("mainPlaybarRoot", StatEvents.singleParam("isPlaying", StatEvents.negate(isPlaying)));
        } else if (id == R.id.tv_track_play) {
            getPresenter().togglePlay();
            traceEvent("playIcon", StatEvents.singleParam("isPlaying", StatEvents.negate(isPlaying)));
        } else if (id == R.id.tv_track_next) {
            // Live items move on through PlayQueue. A null result means there is nothing next, so
            // the tap does nothing. This path reports through LiveClickStats, not traceEvent.
            if (getPresenter().isLive()) {
                IOTLive live = PlayQueue.getInstance().next();
                if (live == null) {
                    return;
                }

                //参数：标题、主持人、直播间ID，liveId，主持人Id，主持人图标地址
                LiveClickStats.playLive(
                        live.getName(), live.getNickName(),
                        live.getRoomId(), live.getLiveId(),
                        live.getUid(), live.getCoverLarge());
            } else {
                // Non-live items skip ahead directly through XmPlayerManager, not through the
                // presenter.
                XmPlayerManager.getInstance(getContext()).playNext();
                traceEvent("nextSoundIcon", StatEvents.singleParam("isPlaying", StatEvents.negate(isPlaying)));
            }
        } else if (id == R.id.tv_track_like) {
            // A logged-out user sees the login dialog, and the like state stays unchanged.
            if (!ServiceLocator.get(LoginManager.class).isLogin()) {
                FragmentUtils.showLoginDialog(getChildFragmentManager());
                return;
            }
            Object tag = likeButton.getTag(R.id.subscribe_state_id);
            // The collect state is read from the tag before toggleLike, so the event carries the
            // state from before the tap.
            boolean collected = tag != null && (boolean) tag;
            getPresenter().toggleLike();
            traceEvent("collectIcon", StatEvents.singleParam("isCollect", StatEvents.negate(collected)));
        } else if (id == R.id.tv_play_list) {
            // No list dialog opens while getCurrSound() returns null.
            if (XmPlayerManager.getInstance(AppContext.getContext()).getCurrSound() == null) {
                return;
            }
            // Live items open the live list; anything else opens the play list, and only that case
            // sends a trace.
            if (getPresenter().isLive()) {
                FragmentUtils.showLiveListDialog(getChildFragmentManager());
            } else {
                FragmentUtils.showPlayListDialog(getChildFragmentManager(), null);
                traceEvent("playListIcon", null);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Views and listeners are found and bound again after a rotation. The root background is
        // then set for the new orientation, and the presenter refreshes the whole bar.
        findViews();
        bindListeners();
        rootView.setBackgroundResource(DeviceUtils.isLandscape() ? R.drawable.bg_play_bar_h : R.drawable.bg_play_bar_v);
        getPresenter().refresh();
    }

    @Override
    public void onDestroy() {
        // Removes the listener that initUi added, so the player module stops calling this
        // fragment.
        PlayerModule.getInstance().removeListener(playerListener);
        super.onDestroy();
    }

    @Override
    public boolean initWhenRotate() {
        return true;
    }

    @Override
    public void hideLoadingMore() {
        // Turns seeking off and hides the thumb by swapping in a transparent drawable;
        // onLoadFinish undoes both.
        progressBar.setCanSeek(false);
        progressBar.setThumb(transparentThumb);
    }

    @Override
    public void onLoadFinish() {
        progressBar.setCanSeek(true);
        progressBar.setThumb(progressThumb);
    }

    @Override
    public String returnLogicPageTitle() {
        PageTitleBuilder builder = new PageTitleBuilder();
        builder.setFirstLevel("首页");
        builder.setSecondLevel("播放bar");
        return builder.build();
    }

    @Override
    public void onRetry() {
        // INVISIBLE hides the time view but keeps its space in the layout.
        timeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setProgress(int progress, int max) {
        progressBar.setProgress(progress);
        progressBar.setMax(max);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only records the flag; seekTouchListener reads it on each touch.
        touchDisabled = refreshing;
    }

    @Override
    public void setMoreEnabled(boolean enabled) {
        // When disabled, the next button is dimmed to 0.4 and ignores taps.
        if (enabled) {
            nextButton.setAlpha(1.0F);
            nextButton.setEnabled(true);
        } else {
            nextButton.setAlpha(0.4F);
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setPlayState(boolean subscribed) {
        // Sets the like label and stores the state in the tag that onClick reads later.
        likeButton.setText(subscribed ? R.string.car_icon_track_collected : R.string.car_icon_track_uncollected);
        likeButton.setTag(R.id.subscribe_state_id, subscribed);
        Map< String,String>map =this.getPresenter().getTraceParams();
        // The action is the opposite of the current state, that is, what the next tap would do.
        // For example, subscribed=true gives "uncollect".
        map.put("action",subscribed ? "uncollect" : "collect");
        AutoTraceHelper.bindData((View) likeButton,"",map);
    }

    /**
     * Adds ids to param in place. Live items get liveUId from LiveCollectManager; others get
     * trackId, or radioId and scheduleId. A null param, as the playlist tap passes, sends the
     * event with no ids added.
     */
    public void traceEvent(String event, Map<String, Object> param) {
        if (param != null) {
            if (getPresenter().isLive()) {
                param.put("liveUId", ServiceLocator.get(LiveCollectManager.class).getUid());
            } else {
                if(this.getPresenter().isTrack()){
                    param.put("trackId", this.getPresenter().getTrackId());
                }else{
                    param.put("radioId", this.getPresenter().getRadioId());
                    param.put("scheduleId", this.getPresenter().getScheduleId());
                }
            }
        }
        // Every play-bar click event uses the same page and subPage; only the item name changes.
        TraceBuilder clickEvent = StatEvents.createClickEvent();
        clickEvent.setPage("mainPage");
        clickEvent.setSubPage("mainPlaybarPage");
        clickEvent.setItem(event);
        clickEvent.setParams(param);
        clickEvent.send();
    }
}
