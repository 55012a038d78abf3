/*
 * Hosts the home screen: a column of five tab indicators beside a vertical pager whose pages come
 * from TabFragmentFactory, plus a child play-bar fragment. initUi adds the login listener, binds
 * the views and re-selects the saved tab. initUiByCarMode rebuilds the pager for the current car
 * mode and restyles the indicators, hiding three of them in kid mode. Tab clicks and pager drags
 * both go through selectTab, which keeps currentTabIndex, the highlighted indicator and the pager
 * in step. EventBus events flag a pending open of the mine page, shown on the next resume, and
 * connect the player when a bind check arrives.
 */
package com.ximalaya.ting.android.car.business.module.home;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import aspect.AspectDispatcher;

import carlink.player.sdk.api.connect.CarPlayerConnector;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.FragmentPageTracker;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.business.model.OpenMineEvent;
import com.ximalaya.ting.android.car.business.module.home.main.MainPagePlayBarFragment;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginStateListener;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.CheckBindEvent;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.dialog.control.DialogStaticConst;
import com.ximalaya.ting.android.car.tab.fragment.TabFragmentFactory;
import com.ximalaya.ting.android.car.view.VerticalViewPager;
import com.ximalaya.ting.android.car.view.tab.MainIndicator;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragmentH extends CommonCarFragment implements View.OnClickListener, HomeNavigator {

    private VerticalViewPager viewPager;
    private View leftBgView;
    private final String[] tabTitles = {"推荐", "精品", "分类", "直播", "广播"};
    /**
     * Indicators indexed like tabTitles; setupTab fills each slot in initViews, so selectTab and
     * initUiByCarMode must only run after initViews.
     */
    private MainIndicator[] tabIndicators = new MainIndicator[5];
    private LoginManager userService =
        ServiceLocator.get(LoginManager.class);
    /**
     * Index into tabIndicators of the highlighted tab; it lives on the fragment, so a rebuild
     * through initUi after rotation re-selects the same tab.
     */
    private int currentTabIndex = 0;
    /**
     * Login and logout both only notify DialogStaticConst; user changes and info refreshes are
     * ignored.
     */
    private LoginStateListener loginListener = new LoginStateListener() {

        @Override
        public void onLogin(LoginInfoModel userInfo) {
            DialogStaticConst.onLoginStateChanged();
        }

        @Override
        public void onLogout(LoginInfoModel userInfo) {
            DialogStaticConst.onLoginStateChanged();
        }

        @Override
        public void onUserChange(LoginInfoModel oldInfo, LoginInfoModel newInfo) {
        }

        @Override
        public void refreshLoginInfo(LoginInfoModel userInfo) {

        }
    };


    /**
     * Set by a sticky OpenMineEvent and cleared only once the delayed task started in onResume has
     * shown the mine page.
     */
    private boolean pendingMineOpen = false;

    /**
     * Binds one indicator view to its slot, its text-icon resources and its title, and routes its
     * clicks to onClick.
     */
    private void setupTab(int tabIndex, int containerId, int selectedIconRes, int defaultIconRes) {
        tabIndicators[tabIndex] = (MainIndicator) findViewById(containerId);
        tabIndicators[tabIndex].setIconText(defaultIconRes, selectedIconRes);
        tabIndicators[tabIndex].setTitle(tabTitles[tabIndex]);
        tabIndicators[tabIndex].setOnClickListener(this);
    }

    /**
     * 页面创建方法
     *
     * @return fragment
     */
    public static MainFragmentH newInstance() {
        Bundle bundle = new Bundle();
        MainFragmentH fragment = new MainFragmentH();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only when auto-connect is configured, the player connection waits for an idle handler;
     * returning false from queueIdle removes the handler, so it connects once.
     */
    private void initPlayerIfDebug() {
        if (AppConfig.isAutoConnect) {
            ThreadUtils.addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    CarPlayerConnector.getInstance().connect(getContext());
                    return false;
                }
            });
        }
    }

    private void selectCurrentTab() {
        selectTab(currentTabIndex);
    }

    private void initViews() {
        // The play bar is a child fragment; replace keeps a single instance in the container when
        // initUi runs again after rotation.
        FragmentTransaction fragTransaction = getChildFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.layout_play_bar, MainPagePlayBarFragment.newInstance());
        fragTransaction.commit();

        leftBgView = findViewById(R.id.v_left_bg_h);

        viewPager = (VerticalViewPager) findViewById(R.id.vp_main);
        // Swiping is enabled only in landscape; in portrait pages change only through tab taps.
        viewPager.setCanScroll(DeviceUtils.isLandscape());

        // Slot order here must match tabTitles and the normal-mode order returned by getTabList.
        setupTab(0, R.id.tab_recommend, R.string.car_icon_menu_recommend_selected, R.string.car_icon_menu_recommend_selected);
        setupTab(1, R.id.tab_boutique, R.string.car_icon_menu_vip, R.string.car_icon_menu_vip);
        setupTab(2, R.id.tab_category, R.string.car_icon_menu_category_selected, R.string.car_icon_menu_category_selected);
        setupTab(3, R.id.tab_live, R.string.car_icon_menu_live_selected, R.string.car_icon_menu_live_selected);
        setupTab(4, R.id.tab_radio, R.string.car_icon_menu_radio_selected, R.string.car_icon_menu_radio_selected);
    }

    private void setupViewPager() {
        // Pages follow the mode-dependent tab list read at call time: two pages in kid mode, five
        // otherwise.
        final List<String> tabs = getTabList();
        viewPager.setVisibility(View.VISIBLE);
        if (viewPager != null) {
            // Clearing the adapter first lets the old one destroy its pages, and with them their
            // page-change listeners, before the new adapter is set.
            viewPager.setAdapter(null);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Each page object is a FragmentWrapper view that also listens to page changes, so
                // it is unregistered and destroyed before leaving the container.
                FragmentWrapper wrapper = (FragmentWrapper) object;
                viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) object);
                wrapper.destroy();
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new wrapper is built per position from the tab name, registered as a
                // page-change listener and returned as its own key, which isViewFromObject relies
                // on.
                FragmentWrapper wrapper = new FragmentWrapper(getCActivity(), getChildFragmentManager(),
                    TabFragmentFactory.getFragmentFactory(tabs.get(position)), position);
                viewPager.addOnPageChangeListener(wrapper);
                container.addView(wrapper);
                return wrapper;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });

        // Tracks whether a selection came from a user drag: scroll state 1 sets the flag, and
        // onPageSelected reads it and then resets it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean dragging = false;

            @Override
            public void onPageSelected(int position) {
                ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
                // Page 0 keeps a bottom margin of the 52px dimension in portrait and none in
                // landscape; every other page has no margin.
                if (position == 0) {
                    params.bottomMargin = DeviceUtils.isLandscape() ? 0 : DimenUtils.getPixelSize(R.dimen.size_52px);
                } else {
                    params.bottomMargin = 0;
                }
                viewPager.setLayoutParams(params);

                // A drag moves the page without a tab click, so the indicator is synced here and a
                // scroll event is traced; otherwise the move came from selectTab and only a click
                // event is sent.
                if (dragging) {
                    if (CarModeModule.getInstance().isKidMode()) {
                        // 儿童模式只有两页，第二页对应分类标签（下标 2）
                        position = position == 1 ? 2 : position;
                    }
                    selectTab(position);

                    TraceBuilder traceBuidler = StatEvents.createScrollEvent();
                    traceBuidler.setPage("mainPage");
                    traceBuidler.setItem(StatEvents.navItemName(position));
                    traceBuidler.send();
                } else {
                    // Same kid-mode mapping, so a non-drag move to page 1 is traced as tab 2.
                    if (CarModeModule.getInstance().isKidMode()) {
                        position = position == 1 ? 2 : position;
                    }
                    TraceBuilder traceBuidler = StatEvents.createClickEvent();
                    traceBuidler.setPage("mainPage");
                    traceBuidler.setItem(StatEvents.navItemName(position));
                    traceBuidler.send();
                }
                dragging = false;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 1) {
                    dragging = true;
                }
            }
        });
        viewPager.setCurrentItem(0);

        // Applies the page-0 portrait margin from onPageSelected to the starting page.
        if (!DeviceUtils.isLandscape()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
            params.bottomMargin = DimenUtils.getPixelSize(R.dimen.size_52px);
            viewPager.setLayoutParams(params);
        }
        viewPager.setCanScroll(DeviceUtils.isLandscape());
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The limit equals the page count (2 in kid mode, 5 otherwise), so every page stays alive
        // while switching tabs.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
    }


    private void ensurePlayerPlaying() {
        if (AppConfig.isAutoPlay || AppConfig.isAutoResume) {
            // Nothing happens unless auto-play or auto-resume is configured and the isPlaying() check
            // returns false. In that case play() is called and a pending play is flagged on
            // PlayerModule.
            if (!XmPlayerManager.getInstance(AppContext.getContext()).isPlaying()) {
                XmPlayerManager.getInstance(AppContext.getContext()).play();
                PlayerModule.getInstance().setPendingPlay(true);
            }
        }
    }

    public void scrollToPage(int position, int fromPosition) {
        // The page change is animated only in landscape.
        viewPager.setCurrentItem(position, DeviceUtils.isLandscape());
    }

    @Override
    public int getContainerLayoutId() {
        // The layout follows the current orientation: the _h layout in landscape, the _v layout in
        // portrait.
        return DeviceUtils.isLandscape() ? R.layout.fra_main_horizontal_h : R.layout.fra_main_horizontal_v;
    }

    public void selectTab(int index) {
        // Indices outside 0 to 4 are ignored.
        if (index < 0 || index > tabIndicators.length - 1) {
            return;
        }
        // The old indicator is cleared before currentTabIndex moves, or two tabs would stay
        // highlighted. Example: going from 0 to 2 clears tab 0, scrolls the pager to page 2, then
        // marks tab 2.
        tabIndicators[currentTabIndex].setSelected(false);
        scrollToPage(index, currentTabIndex);
        currentTabIndex = index;
        tabIndicators[currentTabIndex].setSelected(true);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);

        // Runs on each initUi call, including the rebuild after rotation; onDestroy removes the
        // listener.
        userService.addLoginStateListener(loginListener);
        initViews();
        // Restores currentTabIndex, so a rebuild keeps the tab chosen before it.
        selectCurrentTab();
    }

    @Override
    public void initUiByCarMode(int mode) {
        // The pager is rebuilt for the active mode before restyling, because the selectTab calls
        // below scroll it.
        setupViewPager();

        // Kid mode hides the boutique, live and radio indicators and resets to the first tab;
        // normal mode shows them again and keeps currentTabIndex. Any other mode only rebuilds the
        // pager.
        if (CarModeModule.getInstance().isKidMode(mode)) {
            leftBgView.setBackground(DimenUtils.getDrawable(R.drawable.bg_nav_kid_mode));
            tabIndicators[1].setVisibility(View.GONE);
            tabIndicators[3].setVisibility(View.GONE);
            tabIndicators[4].setVisibility(View.GONE);
            for (MainIndicator tabIndicator : tabIndicators) {
                tabIndicator.setBackgroundResource(R.drawable.bg_main_tab_slide_horizontal_selector_kid);
                tabIndicator.setIconColor(DimenUtils.getColor(R.color.color_list_nav_item_kid_mode));
                tabIndicator.setTitleColor(DimenUtils.getColor(R.color.color_list_nav_item_kid_mode));
            }
            selectTab(0);
        } else if (CarModeModule.getInstance().isNormalMode(mode)) {
            leftBgView.setBackground(DimenUtils.getDrawable(R.drawable.main_page_nav_bg));
            tabIndicators[1].setVisibility(View.VISIBLE);
            tabIndicators[3].setVisibility(View.VISIBLE);
            tabIndicators[4].setVisibility(View.VISIBLE);
            for (MainIndicator tabIndicator : tabIndicators) {
                tabIndicator.setBackgroundResource(R.drawable.bg_main_tab_slide_horizontal_selector);
                tabIndicator.setIconColor(DimenUtils.getColor(R.color.color_list_nav_item_normal_mode));
                tabIndicator.setTitleColor(DimenUtils.getColor(R.color.color_list_nav_item_normal_mode));
            }

            selectTab(currentTabIndex);
        }
    }

    @Override
    public String returnLogicPageTitle() {
        return "首页";
    }

    /**
     * The kid-mode list has two entries, the second being 分类, which sits at index 2 among the
     * indicators; that is why onPageSelected maps page 1 to tab 2.
     */
    public List<String> getTabList() {
        if (CarModeModule.getInstance().isKidMode()) {
            return new ArrayList<String>(){{
                add("推荐儿童");
                add("分类");
            }};
        } else {
            return new ArrayList<String>(){{
                add("推荐");
                add("精品");
                add("分类");
                add("直播");
                add("广播");
            }};
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, both on the same fragment manager.
        FragmentPageTracker.getInstance().register(getFragmentManager());
    }

    /**
     * Static join-point description of onClick, built once in the static block below and reused
     * for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("MainFragmentH.java", MainFragmentH.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ximalaya.ting.android.car.business.module.home.MainFragmentH", "android.view.View", "v", "", "void"), 370);
    }

    @Override
    public void onClick(View v) {
        // Each click first notifies PluginAgent, then hands the real handling to AspectDispatcher
        // through an OnClickClosure holding this fragment, the view and the join point; that
        // closure ends in dispatchTabClick.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        PluginAgent.aspectOf().onClick(joinPoint);
        AspectDispatcher aspectDispatcher = AspectDispatcher.getInstance();
        Object[] state = new Object[]{this, v, joinPoint};
        aspectDispatcher.dispatch(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public boolean initWhenRotate() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilds the UI once the message queue is idle after the configuration change; returning
        // false runs it only once.
        ThreadUtils.addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initUi(null);
                return false;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering delivers any sticky OpenMineEvent at once, so pendingMineOpen is set before
        // the first onResume; onDestroy undoes the registration.
        EventBusHelper.register(this);
        initPlayerIfDebug();
    }

    @Override
    public void onDestroy() {
        userService.removeLoginStateListener(loginListener);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FragmentPageTracker.getInstance().unregister(getFragmentManager());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OpenMineEvent openMineEvent) {
        pendingMineOpen = true;
    }

    /**
     * Only the five tab ids are handled, and any other view is ignored; selectTabById maps the id
     * back to its slot.
     */
    static final void dispatchTabClick(MainFragmentH mainFragment, View v, JoinPoint thisJoinPoint) {
        switch (v.getId()) {
            case R.id.tab_recommend:
            case R.id.tab_boutique:
            case R.id.tab_category:
            case R.id.tab_live:
            case R.id.tab_radio:
                mainFragment.selectTabById(v.getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {

        // The mine page opens 500 ms after resume, and the flag stays set until that delayed task
        // runs.
        if (pendingMineOpen) {
            ThreadUtils.postDelayed(() -> {
                FragmentUtils.showMineFragment();
                pendingMineOpen = false;
            }, 500L);
        }



        // Called on every resume, before the super call.
        ensurePlayerPlaying();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckBindEvent event) {
        // Connects the player on a bind check unless the AUTO_LOGIN_BY_PETEO preference is true;
        // it defaults to false, so a missing key also connects.
        if (!PreferenceUtil.getBoolean("AUTO_LOGIN_BY_PETEO", false)) {
            CarPlayerConnector.getInstance().connect(getContext());
        }
    }

    private void selectTabById(int id) {
        // Linear search over the indicators; an id that matches none selects nothing.
        for (int i = 0; i < tabIndicators.length; i++) {
            if (tabIndicators[i].getId() == id) {
                selectTab(i);
                break;
            }
        }
    }
}
