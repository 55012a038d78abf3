/*
 * Live room screen that plays the current live stream and shows its cover, title, host, visitor
 * count, follow state and on/off animations, plus up to three neighbouring covers on each side.
 * The presenter holds the live list and current index. initViews and playLiveAt ask it to update
 * the uid, play the current live and refresh the follow state, and it calls back bindLive,
 * updateCovers and setCollected. Before and after panels step through the list, the state
 * animations pause or restart playback, and the subscribe icon toggles follow after a login check.
 * Rotation rebuilds views, taking the state text from the player and the collect icon from the
 * stored flag.
 */
package com.ximalaya.ting.android.car.business.module.play;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aspect.ClickAspect;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.business.module.play.contract.LivePlayControllerBase;
import com.ximalaya.ting.android.car.business.module.play.contract.LivePlayView;
import com.ximalaya.ting.android.car.business.module.play.presenter.LivePlayController;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.IconTextView;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播播放页面
 */
@SuppressLint("ValidFragment")
public class PlayLiveFragment extends CommonCarFragment<LivePlayControllerBase> implements LivePlayView, View.OnClickListener {

    /**
     * Join-point descriptor for onClick, set once by ajc$preClinit from the static initializer.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private ImageView coverImage;
    private ImageView coverShadow;
    private TextView liveNameText;
    private TextView liveStateText;
    private TextView authorNameText;
    private TextView visitorCountText;
    private IconTextView subscribeIcon;
    private RelativeLayout beforeLayout;
    private RelativeLayout afterLayout;
    private LottieAnimationView stateOnAnimation;
    private LottieAnimationView stateOffAnimation;
    /**
     * Both lists are cleared and refilled on every initViews, so each holds exactly three views
     * from the current layout, nearest first, matching indexes 0 to 2 in updateCovers.
     */
    private List<ImageView> beforeImages = new ArrayList<>();
    private List<ImageView> afterImages = new ArrayList<>();
    private TextView liveListIcon;
    /**
     * Set by setCollected to the collect flag. onConfigurationChanged
     * passes it back to updateCollectState.
     */
    private boolean loadingMore;

    /**
     * Set true when the user pauses through the on animation and reset to false by updateCovers.
     * While true, bindLive with status -1 shows the off animation but keeps the earlier state
     * text, shadow and cover.
     */
    private boolean isLiveOn = false;
    /**
     * Only set through newInstance; when true, initViews starts playback even if the player is
     * idle.
     */
    private boolean autoPlay = false;

    static {
        ajc$preClinit();
    }

    /**
     * autoPlay is kept only in a field, not in an arguments Bundle.
     */
    public static PlayLiveFragment newInstance(boolean autoPlay) {
        PlayLiveFragment fragment = new PlayLiveFragment();
        fragment.setAutoPlay(autoPlay);

        return fragment;
    }

    private void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public int getContainerLayoutId() {
        return DeviceUtils.isLandscape() ? R.layout.fra_play_live_horizontal : R.layout.fra_play_live_vertical;
    }

    @Override
    protected void initUi(Bundle bundle) {
        super.initUi(bundle);
        setPageTitle("直播间");
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        liveListIcon.setOnClickListener(this);
        afterLayout.setOnClickListener(this);
        beforeLayout.setOnClickListener(this);
        subscribeIcon.setOnClickListener(this);
        stateOffAnimation.setOnClickListener(this);
        stateOnAnimation.setOnClickListener(this);
    }

    /**
     * Called from initUi and again from onConfigurationChanged, so the image lists are cleared
     * first to drop views from the previous layout. The presenter calls come last because they can
     * call back into views that must already be found.
     */
    private void initViews() {
        beforeImages.clear();
        afterImages.clear();
        coverImage = findViewById(R.id.iv_cover);
        visitorCountText = findViewById(R.id.tv_vistors);
        coverShadow = findViewById(R.id.iv_cover_shadow);
        liveNameText = findViewById(R.id.tv_live_name);
        liveStateText = findViewById(R.id.tv_live_state);
        authorNameText = findViewById(R.id.tv_live_author_name);
        subscribeIcon = findViewById(R.id.ic_subscribe);
        beforeLayout = findViewById(R.id.rl_live_before);
        beforeImages.add(findViewById(R.id.iv_live_before1));
        beforeImages.add(findViewById(R.id.iv_live_before2));
        beforeImages.add(findViewById(R.id.iv_live_before3));

        afterLayout = findViewById(R.id.rl_live_after);
        afterImages.add(findViewById(R.id.iv_live_after1));
        afterImages.add(findViewById(R.id.iv_live_after2));
        afterImages.add(findViewById(R.id.iv_live_after3));

        stateOnAnimation = findViewById(R.id.animation_live_state_on);
        // Each animation is loaded from its named asset and started at once, so whichever one
        // bindLive makes visible is already running.
        stateOnAnimation.setAnimation("live_stream.json");
        stateOnAnimation.playAnimation();
        stateOffAnimation = findViewById(R.id.animation_live_state_off);
        stateOffAnimation.setAnimation("live_end.json");
        stateOffAnimation.playAnimation();
        liveListIcon = findViewById(R.id.iv_live_list);

        getPresenter().updateLiveUid();
        boolean playing = PlayerModule.getInstance().isPlaying();
        //已经在播放或要求自动播放时开始播放
        getPresenter().playCurrent(playing || autoPlay);
        getPresenter().refreshFollowState();
    }

    public void updateLives(List<IOTLive> liveList, boolean localLive) {
        getPresenter().appendLives(liveList, localLive);
    }

    /**
     * Walks outward from the current index: position is decremented and afterPosition incremented
     * before each check. Example: index 5 with 7 lives loads covers 4, 3, 2 before and 6 after,
     * while slots for 7 and 8 get the placeholder. The nearest slot has no mask, and the second
     * and third get darker masks.
     */
    @Override
    public void updateCovers(List<IOTLive> liveList) {
        int position = getPresenter().getIndex();
        isLiveOn = false;
        int afterPosition = position;
        for (int i = 0; i < 3; i++) {//前后各加载三个封面图
            int maskRes;
            if (i == 0) {
                maskRes = R.color.transparent;
            } else if (i == 1) {
                maskRes = R.color.color_60_1E2124;
            } else {
                maskRes = R.color.color_90_1E2124;
            }

            int mask = AppContext.getContext().getResources().getColor(maskRes);

            // The bounds and null checks let any index near either end, or an empty list, fall
            // back to the placeholder instead of failing.
            if (--position >= 0 && position < liveList.size() && liveList.get(position) != null) {
                String beforeUrl = liveList.get(position).getCoverLarge();
                ImageLoader.loadWithMask(this, beforeImages.get(i), beforeUrl, R.drawable.pic_place_holder_default, mask);
            } else {
                ImageLoader.loadWithMask(this, beforeImages.get(i), R.drawable.pic_place_holder_default, R.drawable.pic_place_holder_default, mask);
            }

            if (++afterPosition >= 0 && afterPosition < liveList.size() && liveList.get(afterPosition) != null) {
                String afterUrl = liveList.get(afterPosition).getCoverLarge();
                ImageLoader.loadWithMask(this, afterImages.get(i), afterUrl, R.drawable.pic_place_holder_default, mask);
            } else {
                ImageLoader.loadWithMask(this, afterImages.get(i), R.drawable.pic_place_holder_default, R.drawable.pic_place_holder_default, mask);
            }

        }
    }

    /**
     * Logs a stack trace at debug level on every call. The trace action is the opposite of the
     * current state, so a collected live records "uncollect", the action a tap would perform. It
     * reads the live at the presenter's index, so the list must contain that index.
     */
    @Override
    public void updateCollectState(boolean nowHas) {
        Log.d("PlayLiveFragment", Log.getStackTraceString(new Throwable("changeFansFollowState:" + nowHas + " 调用堆栈")));
        subscribeIcon.setText(nowHas ? R.string.car_icon_track_collected : R.string.car_icon_track_uncollected);
        HashMap<String, String> metas = new HashMap<>();
        IOTLive iotLive = this.getPresenter().getLives().get(getPresenter().getIndex());
        metas.put("live_id", String.valueOf(iotLive.getLiveId()));
        metas.put("room_id", String.valueOf(iotLive.getRoomId()));
        metas.put("announcer_id", String.valueOf(PlayQueue.getInstance().getSourceId()));
        metas.put("action", nowHas ? "uncollect" : "collect");
        AutoTraceHelper.bindData(subscribeIcon, "", metas);
    }

    public List<IOTLive> getLiveList() {
        return getPresenter().getLives();
    }

    /**
     * liveStatus 1 means on air and -1 means ended; any other value hides the state text and shows
     * the off animation. A null live changes nothing.
     */
    @Override
    public void bindLive(IOTLive live, int liveStatus) {
        if (live == null) {
            return;
        }
        String coverUrl = live.getCoverLarge();
        liveNameText.setText(live.getName());
        authorNameText.setText("主播：" + live.getNickName());
        visitorCountText.setText(live.getPlayCount() + "人");

        if (liveStatus == 1) {
            stateOffAnimation.setVisibility(View.GONE);
            stateOnAnimation.setVisibility(View.VISIBLE);
            liveStateText.setVisibility(View.VISIBLE);
            liveStateText.setText(AppContext.getContext().getResources().getString(R.string.live_on));
            liveStateText.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_ea5c4a));
            coverShadow.setVisibility(View.GONE);
        } else if (liveStatus == -1) {
            stateOnAnimation.setVisibility(View.GONE);
            stateOffAnimation.setVisibility(View.VISIBLE);
            liveStateText.setVisibility(View.VISIBLE);
            // After a user pause, an ended status returns here, so the cover load and trace
            // binding below are skipped for this call.
            if(isLiveOn){
                return;
            }
            liveStateText.setText(AppContext.getContext().getResources().getString(R.string.live_off));
            liveStateText.setTextColor(AppContext.getContext().getResources().getColor(R.color.white_sixty));
            coverShadow.setVisibility(View.VISIBLE);

        } else {
            stateOnAnimation.setVisibility(View.GONE);
            stateOffAnimation.setVisibility(View.VISIBLE);
            liveStateText.setVisibility(View.GONE);
        }
        // Cover and trace data are refreshed for the on-air and other-status branches, and for an
        // ended status when isLiveOn is false.
        ImageLoader.loadRounded(AppContext.getContext(), coverImage, coverUrl, R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px),ImageLoader.ImageScaleType.DEFAULT);
        AutoTraceHelper.bindData(afterLayout, "", live);
        AutoTraceHelper.bindData(beforeLayout, "", live);
        AutoTraceHelper.bindData(stateOffAnimation, "", live);
        AutoTraceHelper.bindData(stateOnAnimation, "", live);
    }

    @Override
    public void setCollected(boolean collect) {
        // The flag is kept so onConfigurationChanged can restore the icon. The stat parameter
        // receives StatEvents.negate of the flag.
        loadingMore = collect;
        updateCollectState(loadingMore);
        trackEvent("collectIcon",
                StatEvents.singleParam("isCollect", StatEvents.negate(loadingMore)));
    }

    /**
     * Moves the presenter to the given index and repeats the initViews sequence, except that
     * playback always starts.
     */
    public void playLiveAt(int position) {
        getPresenter().setIndex(position);
        getPresenter().updateLiveUid();
        getPresenter().refreshFollowState();
        getPresenter().playCurrent(true);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The presenter saves its state after the base class has handled back.
        getPresenter().saveState();
    }

    @Override
    public void onClick(View view) {
        // 织入的点击切面：先交给 PluginAgent，再通过环绕通知执行 handleClick
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        PluginAgent.aspectOf().onClick(joinPoint);
        ClickAspect clickAspect = ClickAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        clickAspect.aroundClick(new PlayLiveFragmentClosure(args).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(PlayLiveFragment playLiveFragment, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.rl_live_after: {
                // The after panel moves to the next live and the before panel to the previous one;
                // the presenter owns the index change.
                playLiveFragment.getPresenter().playNext();
                break;
            }
            case R.id.rl_live_before: {
                playLiveFragment.getPresenter().playPrevious();
                break;
            }
            case R.id.ic_subscribe: {
                // Without a login, the login dialog is shown and the click returns without
                // toggling follow.
                if (!ServiceLocator.get(LoginManager.class).isLogin()) {
                    FragmentUtils.showLoginDialog(playLiveFragment.getChildFragmentManager());
                    return;
                }
                playLiveFragment.getPresenter().toggleFollow();
                break;
            }
            case R.id.animation_live_state_off: {
                PlayableModel currentSound = XmPlayerManager.getInstance(playLiveFragment.getContext()).getCurrSound();
                // Prepares play when there is no current sound or its kind is not live_flv;
                // otherwise calls play() instead.
                if (currentSound == null || !"live_flv".equals(currentSound.getKind())) {
                    playLiveFragment.getPresenter().playCurrent(true);
                } else {
                    XmPlayerManager.getInstance(playLiveFragment.getContext()).play();
                }
                break;
            }
            case R.id.animation_live_state_on: {
                // Pausing swaps the animations here, without waiting for bindLive. isLiveOn stops
                // a later ended-status bind from replacing the state text and shadow.
                playLiveFragment.stateOffAnimation.setVisibility(View.VISIBLE);
                playLiveFragment.stateOnAnimation.setVisibility(View.GONE);
                XmPlayerManager.getInstance(playLiveFragment.getContext()).pause();
                playLiveFragment.isLiveOn = true;
                break;
            }
            case R.id.iv_live_list: {
                // The live list dialog opens at the presenter's current page number.
                FragmentUtils.showLiveListDialogAt(playLiveFragment.getChildFragmentManager(), playLiveFragment, playLiveFragment.getPresenter().getPageNum());
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected LivePlayControllerBase createPresenter() {
        return new LivePlayController();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PlayLiveFragment.java", PlayLiveFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.play.PlayLiveFragment", "android.view.View", "view", "", "void"), 150);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPageTitle("直播间");
        // initViews calls playCurrent again, with isPlaying or autoPlay, and refreshes the follow
        // state for the new layout.
        initViews();
        bindClickListeners();
        // After rotation the state text comes from the player manager's isPlaying() result, not from the
        // last bindLive. The cover shadow is left untouched.
        if (XmPlayerManager.getInstance(getContext()).isPlaying()) {
            stateOnAnimation.setVisibility(View.VISIBLE);
            stateOffAnimation.setVisibility(View.GONE);
            liveStateText.setVisibility(View.VISIBLE);
            liveStateText.setText(AppContext.getContext().getResources().getString(R.string.live_on));
            liveStateText.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_ea5c4a));
        } else {
            stateOnAnimation.setVisibility(View.GONE);
            stateOffAnimation.setVisibility(View.VISIBLE);
            liveStateText.setVisibility(View.VISIBLE);
            liveStateText.setText(AppContext.getContext().getResources().getString(R.string.live_off));
            liveStateText.setTextColor(AppContext.getContext().getResources().getColor(R.color.white_sixty));
        }
        updateCollectState(loadingMore);
    }

    @Override
    public boolean initWhenRotate() {
        return true;
    }

    public void trackEvent(String event, Map<String, Object> params) {
    }

    @Override
    public String returnLogicPageTitle() {
        return "直播播放页";
    }
}
