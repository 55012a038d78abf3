/*
 * Horizontal home recommend page with a top icon bar and a grid of cards that RecommendPresenter
 * fills through setCards. Top icon clicks go from onClick through AspectDispatcher and
 * RecommendClickClosure into the static handleClick. Card play buttons choose live, card or album
 * playback by router type. Each one toggles play and pause when its target is already current, and
 * otherwise asks the presenter to load it. bindListeners registers the login listener and
 * EventBus, and onDestroy removes both. While the page is visible, a self-reposting task refreshes
 * it every ten minutes, timed from when it was last hidden.
 */
package com.ximalaya.ting.android.car.business.module.home.recommend;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.base.network.NetworkUtil;
import com.ximalaya.ting.android.car.business.model.RecommendMulityItem;
import com.ximalaya.ting.android.car.business.module.home.recommend.adapter.RecommendAdapter;
import com.ximalaya.ting.android.car.business.module.home.recommend.contract.RecommendPresenter;
import com.ximalaya.ting.android.car.business.module.home.recommend.contract.RecommendEvent;
import com.ximalaya.ting.android.car.business.module.home.recommend.contract.RecommendView;
import com.ximalaya.ting.android.car.business.module.home.recommend.presenter.RecommendPresenterImpl;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginStateListener;
import com.ximalaya.ting.android.car.tab.launcher.PageLauncher;
import com.ximalaya.ting.android.car.dialog.control.DialogControl;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.manager.VersionCheckManager;
import com.ximalaya.ting.android.car.popup.dialog.style.ProgressDialog;
import com.ximalaya.ting.android.car.tab.dialog.PopupQueue;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.CarImageView;
import com.ximalaya.ting.android.car.view.IconTextView;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import java.util.List;

import aspect.AspectDispatcher;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.SpannableGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

/**
 * 主页（推荐页）横版
 */
public class RecommendFragmentH extends CommonCarFragment<RecommendPresenter> implements
    RecommendView,
    View.OnClickListener {

  /**
   * loginListener is added to this manager in bindListeners and removed in onDestroy.
   */
  private LoginManager loginManager = ServiceLocator.get(LoginManager.class);
  private SpannableGridLayoutManager layoutManager;
  private RecommendAdapter cardAdapter;

  // 自动刷新相关
  private int refreshIntervalMs = 1000 * 60 * 10;
  /**
   * -1 means the page was never hidden, so onSupportVisible schedules no refresh until the first
   * hide.
   */
  private long lastHiddenTime = -1;
  /**
   * Runs refreshTask on the looper of the thread that creates the fragment.
   */
  private Handler handler = new Handler();

  private ImageView searchView;
  private ImageView purchasedView;
  private ImageView collectionView;
  private ImageView historyView;
  private IconTextView quitView;
  private CarImageView mineView;
  private ImageView modeView;
  private TwoWayView cardList;

  {
    new ProgressDialog.TimeoutListener() {
      @Override
      public void onTimeout() {
        ToastUtils.showToast("获取一键听声音失败");
      }
    };
  }

  public static RecommendFragmentH newInstance() {
    Bundle args = new Bundle();
    RecommendFragmentH fragment = new RecommendFragmentH();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Rebuilds the card list after layout or orientation changes. A new adapter takes over the
   * previous adapter's data so the cards survive. On the first call there is no adapter yet, so it
   * starts empty. Landscape uses a horizontal 2x2 span grid with 20px side margins, and portrait
   * uses a vertical 3x3 grid with 12px margins.
   */
  private void initCards() {
    cardList = findViewById(R.id.rv_cards);
    bindTopIcons();
    RecyclerViewTuner.applyScrollTweaks(RecommendFragmentH.this, cardList);
    if (ListUtils.isNotNull(cardAdapter) && ListUtils.isNotNull(cardAdapter.getData())) {
      cardAdapter = new RecommendAdapter(cardAdapter.getData());
    } else {
      cardAdapter = new RecommendAdapter(null);
    }
    if (DeviceUtils.isLandscape()) {
      layoutManager = new SpannableGridLayoutManager(TwoWayLayoutManager.Orientation.HORIZONTAL, 2,
          2);
      cardList.setLayoutManager(layoutManager);
      ((ConstraintLayout.LayoutParams) cardList.getLayoutParams()).setMargins(
          DimenUtils.getPixelSize(R.dimen.size_20px),
          0,
          DimenUtils.getPixelSize(R.dimen.size_20px),
          0);
    } else {
      layoutManager = new SpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 3,
          3);
      cardList.setLayoutManager(layoutManager);
      ((ConstraintLayout.LayoutParams) cardList.getLayoutParams()).setMargins(
          DimenUtils.getPixelSize(R.dimen.size_12px),
          0,
          DimenUtils.getPixelSize(R.dimen.size_12px),
          0);
    }
    cardList.setAdapter(cardAdapter);
  }

  @Override
  public void setCards(List<RecommendMulityItem> recommendMulityItems) {
    if (recommendMulityItems != null) {
      Log.v("RecommendDebug", "recommendMulityItems.size:" + recommendMulityItems.size());
    }
    // The same setExpanded call that refreshCards makes follows new data, so card states are
    // redrawn with it.
    cardAdapter.setData(recommendMulityItems);
    cardAdapter.setExpanded(-1, -1, true);
  }

  @Override
  protected void initUi(Bundle savedInstanceState) {
    super.initUi(savedInstanceState);
    initCards();
    bindListeners();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the registrations made in bindListeners.
    loginManager.removeLoginStateListener(loginListener);
    EventBusHelper.unregister(this);
  }

  @Override
  public int getContainerLayoutId() {
    return R.layout.fra_main_recommend_horizontal;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(RecommendEvent refreshEvent) {
    // Refresh events are ignored while the page is not visible. Otherwise the popup queue is
    // cleared before the dialogs are shown again.
    if (!isSupportVisible()) {
      return;
    }
    PopupQueue.getInstance().clearQueue();
    new DialogControl(_mActivity, getChildFragmentManager()).showDialogs();
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshUserAvatar();
  }

  /**
   * 点击卡片播放
   */
  private void playCard(int position) {
    // Card identity is the card VO id and the adapter card id joined by a comma, for example
    // "12,5", and PlayStateModule compares it with the current card.
    XmPlayerManager.getInstance(getContext()).setPlayMode(PlayMode.PLAY_MODEL_LIST);
    String uniKey = cardAdapter.getData().get(position).getIOTCardVO().getId()
        + ","
        + cardAdapter.getCardId(position);
    // The card this page itself paused is resumed instead of reloaded, and the flag is cleared.
    if (pausedByUser && playingPosition == position) {
      XmPlayerManager.getInstance(getContext()).play();
      refreshCards();
      pausedByUser = false;
      return;
    }
    playingPosition = position;
    pausedByUser = false;
    // 不需要播放新的，而是直接暂停
    if (PlayStateModule.getInstance().isCurrentCard(uniKey)) {
      // When the card is current but not playing, nothing happens except resetting the pause flag
      // and position.
      if (XmPlayerManager.getInstance(getContext()).isPlaying()) {
        // 等价于正在播放
        Log.v("RecommendDebug", "goto pause");
        XmPlayerManager.getInstance(getContext()).pause();
        refreshCards();
        pausedByUser = true;
      }
    }
    // 需要播放新的
    else {
      Log.v("RecommendDebug", "loadNew:" + XmPlayerManager.getInstance(getContext()).isPlaying());
      long opusId = cardAdapter.getData().get(position).getIOTCardVO().getId();
      long cardId = cardAdapter.getCardId(position);
      // 执行播放请求
      if (ListUtils.isNotNull(getPresenter())) {
        getPresenter().loadTrack(opusId, cardId);
      }
    }
  }

  /**
   * Together these remember which card position the user paused here, so a second tap resumes it.
   * -1 means no card yet.
   */
  int playingPosition = -1;
  boolean pausedByUser;

  /**
   * Must run after initCards, because it uses the views found in bindTopIcons and the adapter
   * created there.
   */
  private void bindListeners() {
    loginManager.addLoginStateListener(loginListener);
    EventBusHelper.register(this);

    purchasedView.setOnClickListener(RecommendFragmentH.this);
    quitView.setOnClickListener(RecommendFragmentH.this);
    mineView.setOnClickListener(RecommendFragmentH.this);
    collectionView.setOnClickListener(RecommendFragmentH.this);
    historyView.setOnClickListener(RecommendFragmentH.this);
    modeView.setOnClickListener(RecommendFragmentH.this);
    searchView.setOnClickListener(RecommendFragmentH.this);
    // Secondary-page cards open their router and one-key-play cards play. Other cards ignore the
    // item click.
    cardAdapter.setOnItemClickListener((adapter, v, position) -> {
      if (cardAdapter.isSecondaryPage(position)) {
        PageLauncher.open(cardAdapter.getCardRouter(position), returnLogicPageTitle());
      } else if (cardAdapter.isOneKeyPlay(position)) {
        playCard(position);
      }
    });
    cardAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      // Only the play background view reacts. Router types other than 1, 2 and 3 do nothing.
      if (view.getId() == R.id.iv_card_play_bg) {
        // 直播
        if (cardAdapter.getCardRouterType(position) == 3) {
          playLive(cardAdapter.getCardRouter(position));
        // 卡片
        } else if (cardAdapter.getCardRouterType(position) == 1) {
          playCard(position);
          // 专辑
        } else if (cardAdapter.getCardRouterType(position) == 2) {
          playAlbum(cardAdapter.getCardRouter(position));
        }
      }
    });
  }

  /**
   * Every login state change redraws the avatar in the mine icon.
   */
  private LoginStateListener loginListener = new LoginStateListener() {
    @Override
    public void onLogin(LoginInfoModel loginInfoModel) {
      refreshUserAvatar();
    }

    @Override
    public void onLogout(LoginInfoModel loginInfoModel) {
      refreshUserAvatar();
    }

    @Override
    public void onUserChange(LoginInfoModel oldUser, LoginInfoModel newUser) {
      refreshUserAvatar();
    }

    @Override
    public void refreshLoginInfo(LoginInfoModel loginInfoModel) {
      refreshUserAvatar();
    }
  };

  @Override
  public void initUiByCarMode(int carMode) {
    super.initUiByCarMode(carMode);
    // The icon shows the mode to switch to: adult art in kid mode, child art in normal mode, and
    // no change for other modes. The null checks cover calls made before bindTopIcons.
    if (CarModeModule.getInstance().isKidMode(carMode)) {
      if (modeView != null) {
        modeView.setImageResource(R.drawable.img_home_to_adult);
      }
    } else if (CarModeModule.getInstance().isNormalMode(carMode)){
      if (modeView != null) {
        modeView.setImageResource(R.drawable.img_home_to_child);
      }
    }
  }


  /**
   * Static join point describing onClick, filled in by ajc$preClinit from the static initializer.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;

  static {
    ajc$preClinit();
  }

  /**
   * The click is not handled here. A join point is built, PluginAgent is notified, and a closure
   * holding this fragment, the view and the join point goes to AspectDispatcher. The closure's run
   * later calls handleClick.
   */
  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory
        .makeJP(ajc$tjp_0, this, this, v);
    PluginAgent.aspectOf()
        .onClick(joinPoint);
    AspectDispatcher.getInstance()
        .dispatch(
            new RecommendClickClosure(new Object[]{this, v, joinPoint})
                .linkClosureAndJoinPoint(
                    69648));
  }

  /**
   * Describes onClick as a public method taking one View named v and returning void.
   */
  private static void ajc$preClinit() {
    Factory jp = new Factory("RecommendFragmentH.java",
        RecommendFragmentH.class);
    ajc$tjp_0 = jp.makeSJP("method-execution",
        jp.makeMethodSig("1", "onClick",
            "com.ximalaya.ting.android.car.business.module.home.recommend.RecommendFragmentH",
            "android.view.View", "v", "", "void"), 446);
  }

  /**
   * Static and takes the fragment explicitly because RecommendClickClosure calls it. Search stops
   * with a toast when there is no network. Quit sets list play mode before going back. Only
   * search, quit, collection and history report a click, and unknown ids do nothing.
   */
  static final void handleClick(RecommendFragmentH recommendFragmentH, View v,
      JoinPoint joinPoint) {
    switch (v.getId()) {
      case R.id.iv_search:
        if (!NetworkUtil.isNetworkAvailable()) {
          ToastUtils.showToast("网络请求失败，请检查您的网络连接");
          return;
        }
        FragmentUtils.showSearchFragment();
        recommendFragmentH.reportClick("searchBar");
        break;
      case R.id.iv_purchased:
        FragmentUtils.showNewPaidFragment();
        break;
      case R.id.tv_quit:
        XmPlayerManager.getInstance(AppContext.getContext())
            .setPlayMode(PlayMode.PLAY_MODEL_LIST);
        recommendFragmentH.getCActivity()
            .onBackPressed();
        recommendFragmentH.reportClick("quitIcon");
        break;
      case R.id.iv_mine:
        FragmentUtils.showMineTab();
        break;
      case R.id.iv_collection:
        FragmentUtils.showCollect(0);
        recommendFragmentH.reportClick("collectIcon");
        break;
      case R.id.iv_history:
        FragmentUtils.showPlayHistory();
        recommendFragmentH.reportClick("historyIcon");
        break;
      case R.id.iv_mode:
        CarModeModule.getInstance().switchMode();
        break;
    }
  }

  @Override
  protected RecommendPresenter createPresenter() {
    return new RecommendPresenterImpl();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    initCards();
    bindListeners();
  }

  @Override
  public void refreshCards() {
    // Does nothing when the adapter is not yet created, for example before initCards.
    if (ListUtils.isNull(cardAdapter)) {
      return;
    }
    cardAdapter.setExpanded(-1, -1, true);
  }

  private void bindTopIcons() {
    searchView = findViewById(R.id.iv_search);
    purchasedView = findViewById(R.id.iv_purchased);
    collectionView = findViewById(R.id.iv_collection);
    historyView = findViewById(R.id.iv_history);
    quitView = findViewById(R.id.tv_quit);
    mineView = findViewById(R.id.iv_mine);
    modeView = findViewById(R.id.iv_mode);
    // The mode icon shows only in landscape, and either AppConfig flag hides it in any
    // orientation.
    if (DeviceUtils.isLandscape()) {
      modeView.setVisibility(View.VISIBLE);
    } else {
      modeView.setVisibility(View.GONE);
    }
    if (AppConfig.modeSwitchDisabled || AppConfig.modeEntryHidden) {
      modeView.setVisibility(View.GONE);
    }
    refreshUserAvatar();
  }

  // 自动刷新相关
  Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      if (ListUtils.isNotNull(getPresenter())) {
        getPresenter().refresh();
      }
      handler.postDelayed(this, refreshIntervalMs);
    }
  };

  @Override
  public void onSupportInvisible() {
    super.onSupportInvisible();
    // Records when the page was hidden and stops the refresh loop until the page is visible again.
    lastHiddenTime = System.currentTimeMillis();
    handler.removeCallbacks(refreshTask);
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    // A pending version-check route is opened once and then cleared. Only when there is none are
    // the dialogs shown, and only if the popup queue is empty.
    String versionCheck = VersionCheckManager.getInstance().getPendingRoute();
    if (!TextUtils.isEmpty(versionCheck)) {
      PageLauncher.open(versionCheck, returnLogicPageTitle());
      VersionCheckManager.getInstance().setPendingRoute(null);
    } else {
      if (PopupQueue.getInstance().isEmpty()) {
        new DialogControl(_mActivity, getChildFragmentManager()).showDialogs();
      }
    }
    if (lastHiddenTime <= 0) {
      return;
    }
    // The delay is what remains of the interval since hiding. Hidden for 4 minutes: 240000 <
    // 600000, so the delay is 360000 ms. Hidden for 12 minutes: the delay stays 0 and the refresh
    // runs at once.
    long refreshDelay = 0;
    long consume = System.currentTimeMillis() - lastHiddenTime;
    if (consume < refreshIntervalMs) {
      refreshDelay = refreshIntervalMs - consume;
    }
    // Removing before posting leaves at most one pending refresh.
    handler.removeCallbacks(refreshTask);
    handler.postDelayed(refreshTask, refreshDelay);
  }

  @Override
  public String returnLogicPageTitle() {
    PageTitleBuilder pageTitleBuilder = new PageTitleBuilder();
    pageTitleBuilder.setFirstLevel("首页");
    pageTitleBuilder.setSecondLevel("推荐页");
    return pageTitleBuilder.build();
  }

  /**
   * Sends a click event on mainPage tagged with the given item.
   */
  public void reportClick(String itemTag) {
    TraceBuilder traceBuilder = StatEvents.createClickEvent();
    traceBuilder.setPage("mainPage");
    traceBuilder.setItem(itemTag);
    traceBuilder.send();
  }

  /**
   * 刷新用户头像
   */
  private void refreshUserAvatar() {
    // Also called from onResume and the login callbacks, which can come before bindTopIcons has
    // found mineView.
    if (!canUpdateUi() || mineView == null) {
      return;
    }
    boolean isLogin = loginManager.isLogin();
    LoginInfoModel currentUser = loginManager.getLoginInfo();
    DimenUtils.getPixelSize(R.dimen.size_20px);
    int paddingTop = DimenUtils.getPixelSize(R.dimen.size_10px);
    if (DeviceUtils.isLandscape()) {
      mineView.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
    } else {
      mineView.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
    }
    // A logged-in user with info gets the network avatar. Otherwise the default drawable is used.
    // Both are uncached and drawn as circles.
    if (isLogin && currentUser != null) {
      mineView.loadNetRes(CoverUrls
          .getAvatarUrl(currentUser))
          .notCache()
          .circle()
          .build();
    } else {
      mineView
          .loadLocalRes(R.drawable.home_ic_user_default)
          .notCache()
          .circle()
          .build();
    }
  }

  /**
   * 播放普通专辑专辑
   *
   * @param providerContent 专辑信息
   */
  private void playAlbum(String providerContent) {
    // The album id comes from the albumId query parameter, so a router ending "?albumId=123" gives
    // 123. A non-numeric value makes Long.valueOf throw.
    if (TextUtils.isEmpty(providerContent)) {
      ToastUtils.showToast("错误！无有效专辑信息");
      return;
    }
    Uri uri = Uri.parse(providerContent);
    String qUAlbumId = uri.getQueryParameter("albumId");
    if (TextUtils.isEmpty(qUAlbumId)) {
      ToastUtils.showToast("错误！缺少专辑id");
      return;
    }
    long albumId = Long.valueOf(qUAlbumId);
    // 播放条匹配上了，点击播放卡片按钮就变成处理播放暂停逻辑
    PlayableModel playableModel = PlayerModule.getInstance().getCurrentModel();
    // When the current track belongs to this album, the button toggles play and pause instead of
    // loading the album again.
    if (playableModel instanceof Track) {
      Track currentTrack = (Track) playableModel;
      if (currentTrack.getAlbum() != null && currentTrack.getAlbum().getAlbumId() == albumId) {
        if (!PlayerModule.getInstance().isPlaying()) {
          XmPlayerManager.getInstance(AppContext.getContext())
              .play();
        } else {
          XmPlayerManager.getInstance(AppContext.getContext()).pause();
        }
        return;
      }
    }

    // A different or missing current album makes the presenter load this one.
    getPresenter().loadAlbum(albumId);
  }

  /**
   * 播放直播（类型3）
   *
   * @param providerContent 直播链接，需带 liveId 参数
   */
  private void playLive(String providerContent) {
    // Same parsing as playAlbum, using the liveId query parameter.
    if (TextUtils.isEmpty(providerContent)) {
      ToastUtils.showToast("错误！无有效直播链接");
      return;
    }
    Uri uri = Uri.parse(providerContent);
    String qULiveId = uri.getQueryParameter("liveId");
    if (TextUtils.isEmpty(qULiveId)) {
      ToastUtils.showToast("错误！缺少直播Id");
      return;
    }
    long liveId = Long.valueOf(qULiveId);
    // 同一个直播id
    if (PlayQueue.getInstance().getSourceTotal() == liveId) {
      // Toggles only when the play queue's source total equals liveId and a live stream is
      // playing. Otherwise the presenter loads the live record.
      if (AlbumPlayer.isPlayingLive()) {
        if (!PlayerModule.getInstance().isPlaying()) {
          XmPlayerManager.getInstance(AppContext.getContext()).play();
        } else {
          XmPlayerManager.getInstance(AppContext.getContext()).pause();
        }
        return;
      }
    }
    getPresenter().loadRecord(liveId);
  }
}
