/*
 * Drives a car-screen "now playing" page for one track: a fragment that acts as the view for a
 * PlayTrackPresenter, turning its calls into text, icons, tags and seek bar progress, and sending
 * taps and seeks back to it. Views are looked up by findViews and then wired by
 * bindClickListeners, and only then is the presenter initialised; the same sequence runs again
 * after a configuration change. Two sets of controls coexist, a normal action bar and a kid action
 * bar, and the code touches the kid set only when the device is in landscape. Clicks pass through
 * AspectJ join points to PluginAgent and AspectDispatcher, and most actions also emit tracking
 * events.
 */
package com.ximalaya.ting.android.car.business.module.play;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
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

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.network.NetworkUtil;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.mine.LoginDialog;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayTrackPresenter;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayTrackView;
import com.ximalaya.ting.android.car.business.module.play.presenter.PlayTrackPresenterImpl;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.carbusiness.module.history.PlayHistoryModule;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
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

/**
 * The fragment gets its album through newInstance's Bundle rather than constructor arguments, and
 * its presenter comes from createPresenter; the lint suppression covers the fragment-constructor
 * check.
 */
@SuppressLint("ValidFragment")
public class PlayTrackFragmentH extends CommonCarFragment<PlayTrackPresenter> implements PlayTrackView, View.OnClickListener {
    /**
     * One touch listener is shared by several buttons: it dims a button while pressed and restores
     * it on release, without disturbing buttons that some other method has already set to a
     * non-full alpha.
     */
    private final View.OnTouchListener touchAlphaListener=new View.OnTouchListener() {
        // Records whether the pressed view was at full alpha on ACTION_DOWN, so the matching
        // ACTION_UP or ACTION_CANCEL knows whether this listener is the one that dimmed it.
        private boolean fullAlpha = true;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A button that setNextEnabled(false) has left at 0.2 reads as not full alpha here, so
            // it is neither dimmed to 0.6 nor forced back to 1 on release.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                fullAlpha = v.getAlpha() == 1f;
                if (fullAlpha) {
                    v.setAlpha(0.6f);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // CANCEL is handled like UP, so a press that slides off the button still gets its
                // alpha restored.
                if (fullAlpha) {
                    v.setAlpha(1f);
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs and onClick fires.
            return false;
        }
    };
    private View coverFrame;
    private ImageView playCat;
    private View playInfoContent;
    private ImageView coverImage;
    private TextView statusText;
    private TextView purchaseText;
    private TextView titleText;
    private TextView albumDetailText;
    private TextView anchorDetailText;
    private TextView curTimeText;
    private TextView totalTimeText;
    private IconTextView subscribeIcon;
    private IconTextView preSoundIcon;
    private ImageView playIcon;
    private IconTextView nextSoundIcon;
    private IconTextView preSecondsIcon;
    private IconTextView nextSecondsIcon;
    private IconTextView playListIcon;
    private SeekBar progressBar;
    private View actionBarLayout;
    private ImageView subscribeKidIcon;
    private ImageView preSecondsKidIcon;
    private ImageView preSoundKidIcon;
    private ImageView playKidIcon;
    private ImageView nextSoundKidIcon;
    private ImageView nextSecondsKidIcon;
    private ImageView playListKidIcon;
    /**
     * True while the user drags the seek bar; updateProgress checks it and skips playback updates
     * so they do not yank the thumb away from the finger.
     */
    private boolean seekTracking = false;
    private View actionBarKidLayout;
    /**
     * Holds the most recently loaded rotation; showLoading loads a fresh instance for each play
     * button it animates.
     */
    private Animation rotateAnimation;
    /**
     * Created lazily on the first showLoginDialog call and reused after that.
     */
    private LoginDialog loginDialog;

    /**
     * Stops the loading spin on both play buttons, so that a play, pause or loading state always
     * starts from a still icon.
     */
    private void clearAnimations(){
        if (playKidIcon != null) {
            playKidIcon.clearAnimation();
        }
        if (playIcon != null) {
            playIcon.clearAnimation();
        }
    }

    /**
     * Presenter callback for the paused-or-stopped state: it shows the play glyph, brings the play
     * icon back from the 0.4 loading alpha to 1, and refreshes the tracking data bound to the
     * controls.
     */
    @Override
    public void showPlayState() {
        clearAnimations();
        if (playKidIcon != null) {
            playKidIcon.setImageResource(R.drawable.ic_track_play_kid);
        }
        if (playIcon != null) {
            playIcon.setAlpha(1f);
            playIcon.setImageResource(R.drawable.car_icon_track_play);
        }
        traceExposure();
    }

    @Override
    public void showPauseState() {
        clearAnimations();
        if (playIcon != null) {
            playIcon.setAlpha(1f);
            playIcon.setImageResource(R.drawable.car_icon_track_pause);
        }
        if (playKidIcon != null) {
            playKidIcon.setImageResource(R.drawable.ic_track_pause_kid);
        }
        traceExposure();
    }

    /**
     * The album is stored under "bundle_key_album"; using this factory keeps the argument in the
     * Bundle, so it is still there when the fragment is recreated.
     */
    public static PlayTrackFragmentH newInstance(IOTAlbumFull album) {
        Bundle args = new Bundle();
        args.putParcelable("bundle_key_album", album);
        PlayTrackFragmentH fra = new PlayTrackFragmentH();
        fra.setArguments(args);
        return fra;
    }

    /**
     * Presenter callback while audio is buffering: each play button shows the loading drawable
     * spinning at constant speed, and the normal play icon is also faded to 0.4 alpha, which
     * showPlayState or showPauseState undoes.
     */
    @Override
    public void showLoading() {
        clearAnimations();
        
        if (playIcon != null) {
            playIcon.setImageResource(R.drawable.car_icon_loading);
            rotateAnimation = AnimationUtils.loadAnimation(getCActivity(), R.anim.rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            //表示动画匀速
            rotateAnimation.setInterpolator(lin);
            playIcon.startAnimation(rotateAnimation);
            // This fade only applies to the normal play icon; the kid play icon keeps its alpha
            // and relies on the spin alone.
            playIcon.setAlpha(0.4f);
        }
        if (playKidIcon != null) {
            playKidIcon.setImageResource(R.drawable.car_icon_loading);
            rotateAnimation = AnimationUtils.loadAnimation(getCActivity(), R.anim.rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            //表示动画匀速
            rotateAnimation.setInterpolator(lin);
            playKidIcon.startAnimation(rotateAnimation);
        }

        
        traceExposure();
    }

    @Override
    protected PlayTrackPresenter createPresenter() {
        return new PlayTrackPresenterImpl();
    }

    /**
     * Loads the cover URL into the cover image with rounded corners whose radius is the size_8px
     * dimension, and shows the default placeholder until the image arrives.
     */
    @Override
    public void loadCover(String coverUrl) {
        ImageLoader.loadRounded(this,
                coverImage,
                coverUrl,
                R.drawable.pic_place_holder_default,
                DimenUtils.getPixelSize(R.dimen.size_8px),
                ImageLoader.ImageScaleType.DEFAULT
        );
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Resolves every view field from the current layout; these fields must be set before
     * bindClickListeners or initUiByCarMode use them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void findViews() {
        playInfoContent=findViewById(R.id.ll_play_info_content);
        coverFrame=findViewById(R.id.v_frame_play_cover);
        playCat=findViewById(R.id.iv_play_cat);
        coverImage = findViewById(R.id.cover);
        statusText = findViewById(R.id.tv_status);
        purchaseText = findViewById(R.id.purchase);
        titleText = findViewById(R.id.title);
        albumDetailText = findViewById(R.id.album_detail);
        anchorDetailText = findViewById(R.id.anchor_detail);
        curTimeText = findViewById(R.id.cur_time);
        totalTimeText = findViewById(R.id.total_time);
        progressBar = findViewById(R.id.progress);
        subscribeIcon = findViewById(R.id.subscribe);
        preSoundIcon = findViewById(R.id.pre_sound);
        playIcon = findViewById(R.id.play);
        int playIconPaddingSize = 0;
        // On small or low-resolution screens the play icon gets size_10px padding on every side,
        // which shrinks the drawn glyph inside the same bounds.
        if (AppConfig.isSmallScreen || AppConfig.isLowResolution) {
            playIconPaddingSize = DimenUtils.getPixelSize(R.dimen.size_10px);
            playIcon.setPadding(playIconPaddingSize, playIconPaddingSize, playIconPaddingSize,
                    playIconPaddingSize);
        }
        nextSoundIcon = findViewById(R.id.next_sound);
        preSecondsIcon = findViewById(R.id.pre_seconds);
        nextSecondsIcon = findViewById(R.id.next_seconds);
        playListIcon = findViewById(R.id.play_list);
        actionBarLayout = findViewById(R.id.layout_play_action_bar);
        subscribeKidIcon = findViewById(R.id.subscribe_kid);
        preSecondsKidIcon = findViewById(R.id.pre_seconds_kid);
        preSoundKidIcon = findViewById(R.id.pre_sound_kid);
        playKidIcon = findViewById(R.id.play_kid);
        nextSoundKidIcon = findViewById(R.id.next_sound_kid);
        nextSecondsKidIcon = findViewById(R.id.next_seconds_kid);
        playListKidIcon = findViewById(R.id.play_list_kid);
        actionBarKidLayout = findViewById(R.id.layout_play_action_bar_kid);
    }

    /**
     * Chooses the horizontal or vertical layout from the orientation at the moment the layout is
     * requested, so which views exist depends on that orientation.
     */
    @Override
    public int getContainerLayoutId() {
        return DeviceUtils.isLandscape()?R.layout.fra_play_track_horizontal:R.layout.fra_play_track_vertical;
    }

    /**
     * Maps the track's tag type to a coloured badge: VIP, trial, paid and VIP-first each show a
     * label.
     */
    @Override
    public void setTagType(int tagType) {
        switch (tagType) {
            case IOTTrackFull.TYPE_VIP:
                statusText.setVisibility(View.VISIBLE);
                statusText.setBackgroundResource(R.drawable.bg_tag_vip);
                statusText.setText(R.string.str_tag_vip);
                break;
            case IOTTrackFull.TYPE_TRY:
                statusText.setVisibility(View.VISIBLE);
                statusText.setBackgroundResource(R.drawable.bg_tag_try);
                statusText.setText(R.string.str_tag_try);
                break;
            case IOTTrackFull.TYPE_PAY:
                statusText.setVisibility(View.VISIBLE);
                statusText.setBackgroundResource(R.drawable.bg_tag_pay);
                statusText.setText(R.string.str_tag_pay);
                break;
            // VIP-first reuses the VIP background and differs only in its text.
            case IOTTrackFull.TYPE_VIP_FIRST:
                statusText.setVisibility(View.VISIBLE);
                statusText.setBackgroundResource(R.drawable.bg_tag_vip);
                statusText.setText(R.string.str_tag_vip_first);
                break;
            // Any other type hides the badge with INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            default:
                statusText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows or hides the purchase button by status code: 1638 shows the album-purchase label, 1911
     * shows the VIP label, and 1365 removes the button with GONE.
     */
    @Override
    public void setPurchaseState(int purchaseStatus) {
        switch (purchaseStatus) {
            case 1638:
                purchaseText.setVisibility(View.VISIBLE);
                purchaseText.setText(R.string.str_purchase_album);
                purchaseText.setBackgroundResource(R.drawable.bg_purchase_album);
                break;
            case 1911:
                purchaseText.setVisibility(View.VISIBLE);
                purchaseText.setText(R.string.str_purchase_vip_listen_all);
                purchaseText.setBackgroundResource(R.drawable.bg_purchase_vip);
                break;
            case 1365:
                purchaseText.setVisibility(View.GONE);
                break;
            // An unrecognised code changes nothing, so the button keeps whatever visibility and
            // text the last recognised code set.
            default:
                break;
        }
    }

    /**
     * Updates the collect icon for the given state and binds the album id, track id and next
     * action to it for auto-tracking; the kid icon gets the same treatment only in landscape.
     */
    @Override
    public void setCollected(boolean collected) {
        Map<String, String> map = new HashMap();
        map.put("album_id", "" + getPresenter().getAlbumId());
        map.put("track_id", "" + getPresenter().getTrackId());
        // The action field names the opposite of the current state, which is what a tap on the
        // icon would do next: true gives "uncollect" and false gives "collect".
        map.put("action", collected ? "uncollect" : "collect");
        subscribeIcon.setText(collected ? R.string.car_icon_track_collected : R.string.car_icon_track_uncollected);
        AutoTraceHelper.bindData(subscribeIcon, "", map);
        if (DeviceUtils.isLandscape()) {
            subscribeKidIcon.setImageResource(collected ? R.drawable.ic_subscribe_kid : R.drawable.ic_unsubscribe_kid);
            AutoTraceHelper.bindData(subscribeKidIcon, "", map);
        }
    }

    @Override
    public void setAlbumTitle(String title) {
        albumDetailText.setText(String.format("专辑：%s", title));
    }

    /**
     * Displays the anchor name behind a label prefix, and binds the name and the uid, written as a
     * decimal string, to the text view for auto-tracking.
     */
    @Override
    public void setAnchorName(String name, long uid) {
        anchorDetailText.setText(String.format("主播：%s", name));
        Map<String, String> map = new HashMap();
        map.put("主播名", name);
        map.put("主播id", String.valueOf(uid));
        AutoTraceHelper.bindData(anchorDetailText, "", map);
    }

    /**
     * A disabled next button is drawn at 0.2 alpha and made unclickable; the kid counterpart is
     * only updated in landscape, which matches where its click listener is bound.
     */
    @Override
    public void setNextEnabled(boolean enabled) {
        nextSoundIcon.setAlpha(enabled ? 1 : 0.2f);
        nextSoundIcon.setClickable(enabled);
        if (DeviceUtils.isLandscape()) {
            nextSoundKidIcon.setAlpha(enabled ? 1 : 0.2f);
            nextSoundKidIcon.setClickable(enabled);
        }
    }

    @Override
    public void setPreSoundEnabled(boolean enabled) {
        preSoundIcon.setAlpha(enabled ? 1 : 0.2f);
        preSoundIcon.setClickable(enabled);
        if (DeviceUtils.isLandscape()) {
            preSoundKidIcon.setAlpha(enabled ? 1 : 0.2f);
            preSoundKidIcon.setClickable(enabled);
        }
    }

    /**
     * Wires the controls for the current orientation: the kid buttons and the seek-seconds buttons
     * get click and press-dimming listeners only in landscape, while the shared controls are
     * always wired.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindClickListeners() {
        // Every view touched in this branch is dereferenced without a null check, so the landscape
        // layout must contain all of them.
        if(DeviceUtils.isLandscape()) {
            preSecondsIcon.setOnClickListener(this);
            nextSecondsIcon.setOnClickListener(this);
            subscribeKidIcon.setOnClickListener(this);
            preSecondsKidIcon.setOnClickListener(this);
            preSoundKidIcon.setOnClickListener(this);
            playKidIcon.setOnClickListener(this);
            nextSoundKidIcon.setOnClickListener(this);
            nextSecondsKidIcon.setOnClickListener(this);
            playListKidIcon.setOnClickListener(this);

            preSecondsIcon.setOnTouchListener(touchAlphaListener);
            nextSecondsIcon.setOnTouchListener(touchAlphaListener);
            nextSoundKidIcon.setOnTouchListener(touchAlphaListener);
            preSecondsKidIcon.setOnTouchListener(touchAlphaListener);
            playListKidIcon.setOnTouchListener(touchAlphaListener);
        }
        purchaseText.setOnClickListener(this);
        albumDetailText.setOnClickListener(this);
        anchorDetailText.setOnClickListener(this);
        subscribeIcon.setOnClickListener(this);
        preSoundIcon.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        nextSoundIcon.setOnClickListener(this);
        playListIcon.setOnClickListener(this);

        preSoundIcon.setOnTouchListener(touchAlphaListener);
        nextSoundIcon.setOnTouchListener(touchAlphaListener);
        playListIcon.setOnTouchListener(touchAlphaListener);

        // The seek bar ignores live progress changes and acts only when a drag ends, seeking once
        // to the final position rather than on every step.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private final JoinPoint.StaticPart startTrackingJoinPoint;
            private final JoinPoint.StaticPart stopTrackingJoinPoint;

            // Join point descriptors for the tracking callbacks of this listener class
            {
                // Built once per listener instance; these static parts describe
                // onStartTrackingTouch and onStopTrackingTouch and are reused to make a join point
                // on every drag.
                Factory factory = new Factory("PlayTrackFragmentH.java", getClass());
                startTrackingJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStartTrackingTouch", "com.ximalaya.ting.android.car.business.module.play.PlayTrackFragmentH$2", "android.widget.SeekBar", "seekBar", "", "void"), 226);
                stopTrackingJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStopTrackingTouch", "com.ximalaya.ting.android.car.business.module.play.PlayTrackFragmentH$2", "android.widget.SeekBar", "seekBar", "", "void"), 232);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Tells PluginAgent that a drag has started before raising seekTracking, so the
                // drag is reported before playback updates begin to be skipped.
                JoinPoint joinPoint = Factory.makeJP(startTrackingJoinPoint, this, this, seekBar);
                PluginAgent.aspectOf().seekBarStartTrack(joinPoint);
                seekTracking = true;
                Log.v("PlayCollectMMM", "mProgress.getProgress down:" + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                JoinPoint joinPoint = Factory.makeJP(stopTrackingJoinPoint, this, this, seekBar);
                PluginAgent.aspectOf().seekBarStopTrack(joinPoint);
                Log.v("PlayCollectMMM", "mProgress.getProgress up:" + seekBar.getProgress());
                // Seeks first and only then clears seekTracking, so a progress update that arrives
                // between the two cannot jump the bar back to the old position.
                getPresenter().seekTo(seekBar.getProgress());
                seekTracking = false;
                TraceHelper.trace(13093, "click",
                        new HashMap<String, String>() {{
                            this.put("currPage", "主页-播放器");
                            this.put("trackId", String.valueOf(getPresenter().getTrackId()));
                            this.put("progress", String.valueOf(seekBar.getProgress()));
                        }});
                // The seek has already been handed to the presenter; when there is no network, the
                // user only gets a toast saying the request failed.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast("网络请求失败，请检查您的网络连接");
                }
            }
        });
    }

    /**
     * Binds the current album id and track id to every control that exists, so auto-tracking
     * reports which track a later tap belonged to; it is re-run on each play, pause and loading
     * change.
     */
    private void traceExposure() {
        // Returns early before a presenter is attached, since both ids come from it.
        if (getPresenter() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("album_id", "" + getPresenter().getAlbumId());
        map.put("track_id", "" + getPresenter().getTrackId());
        if (playIcon != null) {
            AutoTraceHelper.bindData(playIcon, "", map);
        }
        if (playKidIcon != null) {
            AutoTraceHelper.bindData(playKidIcon, "", map);
        }
        if (nextSoundIcon != null) {
            AutoTraceHelper.bindData(nextSoundIcon, "", map);
        }
        if (nextSoundKidIcon != null) {
            AutoTraceHelper.bindData(nextSoundKidIcon, "", map);
        }
        if (preSoundIcon != null) {
            AutoTraceHelper.bindData(preSoundIcon, "", map);
        }
        if (preSoundKidIcon != null) {
            AutoTraceHelper.bindData(preSoundKidIcon, "", map);
        }
        if (nextSecondsIcon != null) {
            AutoTraceHelper.bindData(nextSecondsIcon, "", map);
        }
        if (preSecondsIcon != null) {
            AutoTraceHelper.bindData(preSecondsIcon, "", map);
        }
        if (preSecondsKidIcon != null) {
            AutoTraceHelper.bindData(preSecondsKidIcon, "", map);
        }
        if (nextSecondsKidIcon != null) {
            AutoTraceHelper.bindData(nextSecondsKidIcon, "", map);
        }
        if (playListIcon != null) {
            AutoTraceHelper.bindData(playListIcon, "", map);
        }
        if (playListKidIcon != null) {
            AutoTraceHelper.bindData(playListKidIcon, "", map);
        }
        if (purchaseText != null) {
            AutoTraceHelper.bindData(purchaseText, "", map);
        }
    }

    /**
     * Applies the new max, progress and time labels, except during a user drag, when the update is
     * dropped and the next one after the drag catches the bar up.
     */
    @Override
    public void updateProgress(int max, int progress, String curTime, String totalTime) {
        if (seekTracking) {
            return;
        }
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        curTimeText.setText(curTime);
        totalTimeText.setText(totalTime);
    }

    /**
     * Sets the buffered amount as secondary progress and, unlike updateProgress, still applies
     * during a drag.
     */
    @Override
    public void updateBuffer(int max, int buffer) {
        progressBar.setMax(max);
        progressBar.setSecondaryProgress(buffer);
    }

    /**
     * Builds a join point from the static clickJoinPoint and reports it to PluginAgent, then hands
     * a closure carrying this fragment, the view and the join point to AspectDispatcher;
     * handleTrackClick takes those same three values.
     */
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher.getInstance().dispatch(new PlayTrackFragmentHClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void openAlbumFragment(IOTAlbumFull mAlbum) {
        FragmentUtils.showPlayListDialog(getChildFragmentManager(), mAlbum);
    }

    /**
     * Switches between kid and normal styling: the background, cat image, cover frame, seek bar
     * drawables and which action bar is visible all change together.
     */
    @Override
    public void initUiByCarMode(int carMode) {
        if (CarModeModule.getInstance().isKidMode(carMode)) {
            // Kid styling is landscape-only, so in portrait a kid mode leaves the page exactly as
            // it was.
            if (!DeviceUtils.isLandscape()) {
                return;
            }
            playInfoContent.setBackgroundResource(R.drawable.shape_stroke_3_radius_8_5494ff);
            playCat.setVisibility(View.VISIBLE);
            ImageLoader.load(this, playCat, R.drawable.child_img_play_cat);

            coverFrame.setVisibility(View.VISIBLE);
            progressBar.setProgressDrawable(DimenUtils.getDrawable(R.drawable.progress_play_kid));
            progressBar.setThumb(DimenUtils.getDrawable(R.drawable.play_progress_thumb_kid));
            actionBarLayout.setVisibility(View.GONE);
            actionBarKidLayout.setVisibility(View.VISIBLE);
        } else if (CarModeModule.getInstance().isNormalMode(carMode)) {
            playInfoContent.setBackground(null);
            playCat.setVisibility(View.GONE);

            coverFrame.setVisibility(View.INVISIBLE);
            progressBar.setProgressDrawable(DimenUtils.getDrawable(R.drawable.progress_play));
            progressBar.setThumb(DimenUtils.getDrawable(R.drawable.play_progress_thumb));
            actionBarLayout.setVisibility(View.VISIBLE);
            actionBarKidLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The child fragment manager scopes the dialog to this fragment, and the tag is null.
     */
    @Override
    public void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = LoginDialog.newInstance();
        }
        loginDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Resets the play-history save time after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PlayHistoryModule.getInstance().resetSaveTime();
    }

    /**
     * Returning true asks the base fragment to rebuild on rotation, which fits a layout that
     * getContainerLayoutId picks by orientation.
     */
    @Override
    public boolean initWhenRotate() {
        return true;
    }

    @Override
    public String returnLogicPageTitle() {
        return "声音播放页";
    }

    /**
     * Describes onClick as an AspectJ method-execution join point; it is filled in by the static
     * initializer, so it is set before any click can occur.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        ajc$preClinit();
    }

    /**
     * Creates the Factory for this class and builds the static part for onClick's signature, which
     * takes a single View parameter and returns void.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PlayTrackFragmentH.java", PlayTrackFragmentH.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.play.PlayTrackFragmentH", "android.view.View", "v", "", "void"), 296);
    }

    /**
     * Performs the presenter action for the tapped view and then sends a click event to the
     * "playTrackPage" page; each normal button and its kid counterpart share one branch, and
     * unknown ids do nothing.
     */
    static final void handleTrackClick(PlayTrackFragmentH trackFragmentH, View v, JoinPoint jp) {
        TraceBuilder builder;

        switch (v.getId()) {
            case R.id.play:
            case R.id.play_kid:
                // The isPlaying value is read after playOrPause, so it reports whatever the
                // presenter says right after the toggle, not what it said before.
                trackFragmentH.getPresenter().playOrPause();
                builder = StatEvents.createClickEvent();
                builder.setPage("playTrackPage");
                builder.setItem("playIcon");
                builder.put("trackId", trackFragmentH.getPresenter().getTrackId());
                builder.put("isPlaying", StatEvents.playingState(trackFragmentH.getPresenter().isPlaying()));
                builder.send();
                break;
            case R.id.subscribe:
            case R.id.subscribe_kid:
                // Likewise, isCollect is read after toggleCollect, so the event carries the state
                // that follows the tap.
                trackFragmentH.getPresenter().toggleCollect();
                builder = StatEvents.createClickEvent();
                builder.setPage("playTrackPage");
                builder.setItem("collectIcon");
                builder.put("isCollect", StatEvents.collectState(trackFragmentH.getPresenter().isCollected()));
                builder.put("trackId", trackFragmentH.getPresenter().getTrackId());
                builder.send();
                break;
            case R.id.pre_sound:
            case R.id.pre_sound_kid:
                trackFragmentH.getPresenter().playPrevious();
                builder = StatEvents.createClickEvent();
                builder.setPage("playTrackPage");
                builder.setItem("preSoundIcon");
                builder.put("trackId", trackFragmentH.getPresenter().getTrackId());
                builder.send();
                break;
            case R.id.next_sound:
            case R.id.next_sound_kid:
                trackFragmentH.getPresenter().playNext();
                builder = StatEvents.createClickEvent();
                builder.setPage("playTrackPage");
                builder.setItem("nextSoundIcon");
                builder.put("trackId", trackFragmentH.getPresenter().getTrackId());
                builder.send();
                break;
            case R.id.pre_seconds:
            case R.id.pre_seconds_kid:
                trackFragmentH.getPresenter().rewind();
                builder = StatEvents.createClickEvent();
                builder.setPage("playTrackPage");
                builder.setItem("preSecondsIcon");
                builder.put("trackId", trackFragmentH.getPresenter().getTrackId());
                builder.send();
                break;
            case R.id.next_seconds:
            case R.id.next_seconds_kid:
                trackFragmentH.getPresenter().fastForward();
                builder = StatEvents.createClickEvent();
                builder.setPage("playTrackPage");
                builder.setItem("nextSecondsIcon");
                builder.put("trackId", trackFragmentH.getPresenter().getTrackId());
                builder.send();
                break;
            case R.id.play_list:
            case R.id.play_list_kid:
                trackFragmentH.getPresenter().showPlayList();
                builder = StatEvents.createClickEvent();
                builder.setPage("playTrackPage");
                builder.setItem("playListIcon");
                builder.put("trackId", trackFragmentH.getPresenter().getTrackId());
                builder.send();
                break;
            case R.id.purchase:
                trackFragmentH.getPresenter().purchase();
                builder = StatEvents.createClickEvent();
                builder.setPage("playTrackPage");
                builder.setItem("payAlbumIcon");
                builder.put("trackId", trackFragmentH.getPresenter().getTrackId());
                builder.send();
                break;
            case R.id.album_detail:
                trackFragmentH.getPresenter().openAlbumDetail();
                builder = StatEvents.createClickEvent();
                builder.setPage("playTrackPage");
                builder.setItem("albumIcon");
                builder.put("trackId", trackFragmentH.getPresenter().getTrackId());
                builder.send();
                break;
            case R.id.anchor_detail:
                trackFragmentH.getPresenter().openAnchorDetail();
                builder = StatEvents.createClickEvent();
                builder.setPage("playTrackPage");
                builder.setItem("authorIcon");
                builder.put("trackId", trackFragmentH.getPresenter().getTrackId());
                builder.send();
                break;
            default:
        }
    }

    /**
     * After a configuration change, initUi(null) runs and then the same sequence as onViewCreated,
     * so the fields are looked up again and rewired before the presenter re-initialises.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initUi(null);
        setPageTitle("正在播放");
        findViews();
        bindClickListeners();
        getPresenter().init();
    }

    /**
     * findViews must run before bindClickListeners, because binding dereferences the fields it
     * sets.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPageTitle("正在播放");
        findViews();
        bindClickListeners();
        // Presenter init comes last, so any view method it calls finds the fields and listeners
        // already in place.
        getPresenter().init();
    }
}
