/*
 * Radio playback page that builds the player controls, passes every user action to a
 * RadioPlayController presenter, and implements PlayRadioView so the presenter can push names,
 * times, progress, cover, play state and button enablement back. A click enters onClick, is
 * reported to the tracing aspect and is dispatched as a closure; the static onClickBody runs the
 * presenter call for each control and sends a click event. Dragging the seekbar sets seekTracking,
 * which makes the view ignore progress pushed by the presenter until the drag ends and the chosen
 * position is sent. The seconds-skip buttons are looked up only in landscape, and their setters
 * skip them while they are null. A configuration change reruns initUi and asks the presenter to
 * refresh every view.
 */
package com.ximalaya.ting.android.car.business.module.play;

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

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.network.NetworkUtil;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayRadioPresenter;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayRadioView;
import com.ximalaya.ting.android.car.business.module.play.presenter.RadioPlayController;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.IconTextView;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectDispatcher;

import java.util.HashMap;
import java.util.Map;

// 广播播放页
@SuppressLint("ValidFragment")
public class PlayRadioFragmentH extends CommonCarFragment<PlayRadioPresenter> implements PlayRadioView, View.OnClickListener {
    /**
     * Join point for onClick, set once by the static block at the end of the class.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private ImageView coverView;
    private TextView radioNameView;
    private LottieAnimationView playingAnimation;
    private TextView programNameView;
    private TextView curTimeView;
    private TextView totalTimeView;
    private SeekBar progressBar;
    private TextView subscribeView;
    private ImageView playView;
    private IconTextView preSoundView;
    private IconTextView nextSoundView;
    private IconTextView playListView;
    private IconTextView preSecondsView;
    private IconTextView nextSecondsView;
    /**
     * True while the user drags the seekbar. setProgress and setSecondaryProgress return early
     * during that time, so presenter updates cannot move the thumb under the finger.
     * onStopTrackingTouch clears it on both the offline path and the normal path.
     */
    private boolean seekTracking = false;
    /**
     * Set by the presenter through setTouchConsumed. While true, the seekbar's touch listener
     * consumes every touch, so the bar cannot be dragged.
     */
    private boolean touchConsumed;

    /**
     * Dims a control to 0.6 while it is pressed and restores full opacity on release or cancel. It
     * returns false so the view's click listener still fires.
     */
    private View.OnTouchListener pressFeedbackListener = new View.OnTouchListener() {
        private boolean restoreAlpha = true;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Only views at full opacity are dimmed, and only those are restored. For example,
                // a next button disabled to 0.2 gets restoreAlpha false on down, so neither down
                // nor up changes its alpha.
                restoreAlpha = v.getAlpha() == 1.0f;
                if (restoreAlpha) {
                    v.setAlpha(0.6f);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (restoreAlpha) {
                    v.setAlpha(1f);
                }
            }
            return false;
        }
    };

    /**
     * Both thumb drawables are loaded once per instance; useHiddenThumb and useNormalThumb swap
     * between them.
     */
    private Drawable thumbNormal = DimenUtils.getDrawable(R.drawable.play_progress_thumb);
    private Drawable thumbTransparent = DimenUtils.getDrawable(R.drawable.play_progress_thumb_transparent);


    @Override
    public String returnLogicPageTitle() {
        return "广播播放页";
    }

    /**
     * Stops the rotation that showLoading starts and cancels the lottie animation, so each
     * play-state method starts from still views.
     */
    private void resetAnimation() {
        if (playView != null) {
            playView.clearAnimation();
        }
        if (playingAnimation != null) {
            playingAnimation.cancelAnimation();
        }
    }

    private void traceViews() {
        // Skipped while there is no presenter, because the ids come from it.
        if (getPresenter() == null) {
            return;
        }
        // Attaches the current radio and schedule ids to the playback buttons for automatic click
        // tracing; each view is null-checked because initUi may not have run yet.
        Map<String, String> m = new HashMap<>();
        m.put("radio_id", "" + getPresenter().getRadioId());
        m.put("schedule_id", "" + getPresenter().getScheduleId());
        if (playView != null) {
            AutoTraceHelper.bindData(playView, "", m);
        }
        if (nextSoundView != null) {
            AutoTraceHelper.bindData(nextSoundView, "", m);
        }
        if (preSoundView != null) {
            AutoTraceHelper.bindData(preSoundView, "", m);
        }
        if (playListView != null) {
            AutoTraceHelper.bindData(playListView, "", m);
        }
    }

    public static PlayRadioFragmentH newInstance() {
        Bundle bundle = new Bundle();
        PlayRadioFragmentH fragment = new PlayRadioFragmentH();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initUiByCarMode(int mode) {
        // Recolours the playing animation and the program name for the current car mode. It then
        // asks the presenter to resend the play state so the play button matches.
        CarModeModule.getInstance().applyLottieColor(playingAnimation);
        programNameView.setTextColor(CarModeModule.getInstance().getPrimaryTextColor());
        getPresenter().syncPlayState();
    }

    @Override
    public int getContainerLayoutId() {
        // The layout follows orientation; initUi looks up the seconds-skip buttons only in the
        // landscape case, matching this choice.
        if (DeviceUtils.isLandscape()) {
            return R.layout.fra_play_radio_horizontal;
        } else {
            return R.layout.fra_play_radio_vertical;
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        setPageTitle("正在播放");

        coverView = findViewById(R.id.cover);
        radioNameView = findViewById(R.id.radio_name);
        playingAnimation = findViewById(R.id.lottie_playing);
        programNameView = findViewById(R.id.program_name);
        curTimeView = findViewById(R.id.cur_time);
        totalTimeView = findViewById(R.id.total_time);
        progressBar = findViewById(R.id.progress);
        subscribeView = findViewById(R.id.subscribe);
        subscribeView.setOnClickListener(this);

        preSoundView = findViewById(R.id.pre_sound);
        preSoundView.setOnClickListener(this);
        preSoundView.setOnTouchListener(pressFeedbackListener);
        playView = findViewById(R.id.play);
        playView.setOnClickListener(this);
        // On compact screens the play button gets equal padding on all sides, which leaves less
        // room inside its bounds for the image.
        if (AppConfig.isCompactScreen || AppConfig.isCompactScreenVariant) {
            int padding = DimenUtils.getPixelSize(R.dimen.size_10px);
            playView.setPadding(padding, padding, padding, padding);
        }

        nextSoundView = findViewById(R.id.next_sound);
        nextSoundView.setOnClickListener(this);
        nextSoundView.setOnTouchListener(pressFeedbackListener);
        // The seconds-skip buttons are wired only in landscape. In portrait they are not looked
        // up, so their fields keep any earlier value, or null on a first portrait start.
        if (DeviceUtils.isLandscape()) {
            preSecondsView = findViewById(R.id.pre_seconds);
            preSecondsView.setOnClickListener(this);
            preSecondsView.setOnTouchListener(pressFeedbackListener);

            nextSecondsView = findViewById(R.id.next_seconds);
            nextSecondsView.setOnClickListener(this);
            nextSecondsView.setOnTouchListener(pressFeedbackListener);
        }
        playListView = findViewById(R.id.play_list);
        playListView.setOnClickListener(this);
        playListView.setOnTouchListener(pressFeedbackListener);

        // Drag start and drag stop are both reported to the tracing aspect, but only the stop
        // callback sends a seek to the presenter.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Join points for this anonymous listener, built by the instance initializer below
            // before any callback can run.
            private JoinPoint.StaticPart startTrackStaticPart;
            private JoinPoint.StaticPart stopTrackStaticPart;

            {
                initStaticParts();
            }

            // 拖动回调的埋点切点信息
            private void initStaticParts() {
                Factory factory = new Factory("PlayRadioFragmentH.java", getClass());
                startTrackStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onStartTrackingTouch", "com.ximalaya.ting.android.car.business.module.play.PlayRadioFragmentH$2", "android.widget.SeekBar", "seekBar", "", "void"), 143);
                stopTrackStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onStopTrackingTouch", "com.ximalaya.ting.android.car.business.module.play.PlayRadioFragmentH$2", "android.widget.SeekBar", "seekBar", "", "void"), 150);
            }

            // Left empty because the position is applied only when the drag ends, not while the
            // thumb moves.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                JoinPoint makeJP = Factory.makeJP(startTrackStaticPart, this, this, seekBar);
                PluginAgent.aspectOf().seekBarStartTrack(makeJP);
                Log.v("YuCollectMMMM", "getProgress down:" + progressBar.getProgress());
                // From here until the drag ends, progress pushed by the presenter is dropped.
                seekTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                JoinPoint makeJP = Factory.makeJP(stopTrackStaticPart, this, this, seekBar);
                PluginAgent.aspectOf().seekBarStopTrack(makeJP);
                // With no network the seek is dropped: a toast is shown and the flag is cleared so
                // presenter updates can move the bar again.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast("网络请求失败，请检查您的网络连接");
                    seekTracking = false;
                    return;
                }
                // The bar's raw progress is sent, in the same units as the maximum last set
                // through setProgress.
                getPresenter().setSeekPosition(seekBar.getProgress());
                // The anonymous HashMap fills itself in its initializer; the progress it records
                // is the same value just sent to the presenter.
                TraceHelper.trace(13093, "click", new HashMap<String, String>() {{
                    put("currPage", "主页-播放器");
                    put("trackId", String.valueOf(getPresenter().getTrackId()));
                    put("progress", String.valueOf(seekBar.getProgress()));
                }});
                TraceBuilder dataTrace = StatEvents.createDragEvent();
                dataTrace.setPage("playRadioPage");
                dataTrace.setItem("playSeekDrag");
                dataTrace.send();
                seekTracking = false;
            }
        });

        // Returning true stops the seekbar's own touch handling, and returning false lets dragging
        // work normally; touchConsumed decides which.
        progressBar.setOnTouchListener((View v, MotionEvent event) -> touchConsumed);
    }

    @Override
    public void setTouchConsumed(boolean touchConsumed) {
        this.touchConsumed = touchConsumed;
    }

    @Override
    public void setRadioName(String name) {
        // Besides setting the label, stores the presenter's current radio and schedule ids in the
        // arguments bundle when one exists, so they can be read from the arguments later.
        radioNameView.setText(name);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putLong("radio_id", getPresenter().getRadioId());
            bundle.putLong("schedule_id", getPresenter().getScheduleId());
        }
    }

    @Override
    public void showTime() {
        curTimeView.setVisibility(View.VISIBLE);
        totalTimeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTotalTime(String totalTime) {
        totalTimeView.setText(totalTime);
    }

    @Override
    public void setCurTime(String curTime) {
        curTimeView.setText(curTime);
    }

    @Override
    public void hideTime() {
        // INVISIBLE rather than GONE keeps the space that both time views occupy.
        curTimeView.setVisibility(View.INVISIBLE);
        totalTimeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setProgramName(String title) {
        programNameView.setText(title);
    }

    @Override
    public void setProgress(int secondaryProgress, int primaryProgress) {
        // The first argument becomes the bar's maximum and the second its position. For example,
        // (3600, 900) puts the thumb a quarter of the way along.
        Log.v("YuCollectMMMM", "maxProgress:" + secondaryProgress + " curProgress:" + primaryProgress);
        if (seekTracking) {
            return; // 用户正在拖动进度期间，不能再更新已订阅进度
        }
        progressBar.setMax(secondaryProgress);
        progressBar.setProgress(primaryProgress);
    }

    @Override
    public void setSecondaryProgress(int secondaryProgress, int primaryProgress) {
        // Only the second argument is applied, as the secondary mark. With a maximum of 3600, a
        // call with 1800 draws the secondary bar to the middle.
        if (seekTracking) {
            return; // 用户正在拖动进度期间，不能再更新已订阅进度
        }
        progressBar.setSecondaryProgress(primaryProgress);
    }

    @Override
    public void setCollected(boolean isCollected) {
        subscribeView.setText(isCollected ? R.string.car_icon_track_collected : R.string.car_icon_track_uncollected);
        Map<String, String> m = new HashMap<>();
        m.put("radio_id", "" + getPresenter().getRadioId());
        m.put("schedule_id", "" + getPresenter().getScheduleId());
        // The traced action is the opposite of the current state: a tap on a collected item will
        // uncollect it.
        m.put("action", isCollected ? "uncollect" : "collect");
        AutoTraceHelper.bindData(subscribeView, "", m);
    }

    @Override
    public void showPlaying() {
        // Each play-state method first clears running animations and then sets the icon at full
        // opacity, so a switch from loading removes both the spin and the 0.4 dimming.
        resetAnimation();
        playView.setImageResource(R.drawable.car_icon_track_pause);
        playView.setAlpha(1f);
        CarModeModule.getInstance().applyLottieColor(playingAnimation);
        traceViews();
    }

    @Override
    public void showPaused() {
        resetAnimation();
        playView.setImageResource(R.drawable.car_icon_track_play);
        playView.setAlpha(1f);
        traceViews();
    }

    @Override
    public void showLoading() {
        // Dims the play button to 0.4 and spins a loading icon with a linear interpolator, so the
        // rotation runs at a constant speed with no easing.
        resetAnimation();
        playView.setImageResource(R.drawable.car_icon_loading);
        playView.setAlpha(0.4f);
        Animation rotate = AnimationUtils.loadAnimation(getCActivity(), R.anim.rotate_anim);
        rotate.setInterpolator(new LinearInterpolator());
        playView.startAnimation(rotate);
        traceViews();
    }

    @Override
    public void setNextSoundEnabled(boolean enabled) {
        // Disabled buttons are faded to 0.2 and made non-clickable. The press-feedback listener
        // leaves views faded this way untouched.
        nextSoundView.setAlpha(enabled ? 1.0f : 0.2f);
        nextSoundView.setClickable(enabled);
    }

    @Override
    public void setPreSoundEnabled(boolean enabled) {
        preSoundView.setAlpha(enabled ? 1.0f : 0.2f);
        preSoundView.setClickable(enabled);
    }

    @Override
    public void setNextSecondsEnabled(boolean enabled) {
        // Null-checked because the seconds buttons are set only by a landscape initUi.
        if (nextSecondsView != null) {
            nextSecondsView.setClickable(enabled);
            nextSecondsView.setAlpha(enabled ? 1.0f : 0.2f);
        }
    }

    @Override
    public void setPreSecondsEnabled(boolean enabled) {
        if (preSecondsView != null) {
            preSecondsView.setClickable(enabled);
            preSecondsView.setAlpha(enabled ? 1.0f : 0.2f);
        }
    }

    @Override
    public void loadCover(String coverUrl) {
        ImageLoader.loadRounded(this, coverView, coverUrl, R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_8px), ImageLoader.ImageScaleType.DEFAULT);
    }

    @Override
    public boolean initWhenRotate() {
        return true;
    }

    @Override
    protected PlayRadioPresenter createPresenter() {
        return new RadioPlayController();
    }

    @Override
    public void onClick(View v) {
        // Reports the click join point to the tracing aspect, then hands this fragment, the view
        // and the join point to the dispatcher as a closure.
        JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, v);
        PluginAgent.aspectOf().onClick(makeJP);
        AspectDispatcher.getInstance().dispatch(new PlayRadioFragmentHClosure(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onConfigurationChanged(Configuration newC) {
        super.onConfigurationChanged(newC);
        // initUi runs again with no saved state and looks up and rewires every control for the new
        // configuration; refreshView then has the presenter push its current state into them.
        initUi(null);
        getPresenter().refreshView();
    }

    @Override
    public void closePlayList() {
        // Dismisses the dialog from the same child fragment manager that onClickBody uses to show
        // it.
        FragmentUtils.dismissPlayListDialog(getChildFragmentManager());
    }

    @Override
    public void useHiddenThumb() {
        progressBar.setThumb(thumbTransparent);
    }

    @Override
    public void useNormalThumb() {
        progressBar.setThumb(thumbNormal);
    }

    /**
     * Runs each control's presenter action and then sends a click event with the page, the item,
     * the radio id and the schedule id. A view id that matches no case does nothing.
     */
    static final void onClickBody(PlayRadioFragmentH playRadioFragmentH, View v, JoinPoint joinPoint) {
        TraceBuilder dataTrace;
        switch (v.getId()) {
            case R.id.play: {
                playRadioFragmentH.getPresenter().togglePlayPause();
                dataTrace = StatEvents.createClickEvent();
                dataTrace.setPage("playRadioPage");
                dataTrace.setItem("playIcon");
                dataTrace.put("radioId", playRadioFragmentH.getPresenter().getRadioId());
                dataTrace.put("scheduleId", playRadioFragmentH.getPresenter().getScheduleId());
                // isPlaying is read after the togglePlayPause call and passed through
                // StatEvents.negate before sending.
                dataTrace.put("isPlaying", StatEvents.negate(playRadioFragmentH.getPresenter().isPlaying()));
                dataTrace.send();
                break;
            }
            case R.id.pre_sound: {
                playRadioFragmentH.getPresenter().playPrevious();
                dataTrace = StatEvents.createClickEvent();
                dataTrace.setPage("playRadioPage");
                dataTrace.setItem("preSoundIcon");
                dataTrace.put("radioId", playRadioFragmentH.getPresenter().getRadioId());
                dataTrace.put("scheduleId", playRadioFragmentH.getPresenter().getScheduleId());
                dataTrace.send();
                break;
            }
            case R.id.next_sound: {
                playRadioFragmentH.getPresenter().playNext();
                dataTrace = StatEvents.createClickEvent();
                dataTrace.setPage("playRadioPage");
                dataTrace.setItem("nextSoundIcon");
                dataTrace.put("radioId", playRadioFragmentH.getPresenter().getRadioId());
                dataTrace.put("scheduleId", playRadioFragmentH.getPresenter().getScheduleId());
                dataTrace.send();
                break;
            }
            case R.id.play_list: {
                // Opens the play list dialog in this fragment's child fragment manager, with no
                // extra argument.
                FragmentUtils.showPlayListDialog(playRadioFragmentH.getChildFragmentManager(), null);
                dataTrace = StatEvents.createClickEvent();
                dataTrace.setPage("playRadioPage");
                dataTrace.setItem("playListIcon");
                dataTrace.put("radioId", playRadioFragmentH.getPresenter().getRadioId());
                dataTrace.put("scheduleId", playRadioFragmentH.getPresenter().getScheduleId());
                dataTrace.send();
                break;
            }
            case R.id.subscribe: {
                playRadioFragmentH.getPresenter().subscribe();
                dataTrace = StatEvents.createClickEvent();
                dataTrace.setPage("playRadioPage");
                dataTrace.setItem("collectIcon");
                // As with the play button, the subscribed state is read after the subscribe call
                // and passed through StatEvents.negate.
                dataTrace.put("isCollect", StatEvents.negate(playRadioFragmentH.getPresenter().isSubscribed()));
                dataTrace.put("radioId", playRadioFragmentH.getPresenter().getRadioId());
                dataTrace.put("scheduleId", playRadioFragmentH.getPresenter().getScheduleId());
                dataTrace.send();
                break;
            }
            case R.id.pre_seconds: {
                playRadioFragmentH.getPresenter().seekBackward();
                dataTrace = StatEvents.createClickEvent();
                dataTrace.setPage("playRadioPage");
                dataTrace.setItem("preSecondsIcon");
                dataTrace.put("radioId", playRadioFragmentH.getPresenter().getRadioId());
                dataTrace.put("scheduleId", playRadioFragmentH.getPresenter().getScheduleId());
                dataTrace.send();
                break;
            }
            case R.id.next_seconds: {
                playRadioFragmentH.getPresenter().seekForward();
                dataTrace = StatEvents.createClickEvent();
                dataTrace.setPage("playRadioPage");
                dataTrace.setItem("nextSecondsIcon");
                dataTrace.put("radioId", playRadioFragmentH.getPresenter().getRadioId());
                dataTrace.put("scheduleId", playRadioFragmentH.getPresenter().getScheduleId());
                dataTrace.send();
                break;
            }
        }
    }

    static {
        // Runs once at class load, so onClickStaticPart is set before the first onClick.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PlayRadioFragmentH.java", PlayRadioFragmentH.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.play.PlayRadioFragmentH", "android.view.View", "v", "", "void"), 198);
    }
}
