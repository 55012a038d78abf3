/*
 * Shows the live rooms the user follows, and switches between that list, a log-in prompt and a
 * follow prompt. The presenter loads the list and calls showCollectList on success or
 * showErrorState on failure. showCollectList caps the data and lets updateVisibility pick the
 * visible panel. Login-state callbacks and an EmptyHolder event on the event bus both trigger a
 * reload, so the list follows the signed-in account. Tapping a row queues only the live entries
 * for playback and sends a click trace. initViews must run before bindListeners, because the
 * listeners attach to the adapter and button that initViews creates; both run again on a
 * configuration change.
 */
package com.ximalaya.ting.android.car.business.module.home.live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.live.adapter.LiveCollectAdapter;
import com.ximalaya.ting.android.car.business.module.home.live.contract.LiveCollectPresenter;
import com.ximalaya.ting.android.car.business.module.home.live.contract.LiveCollectView;
import com.ximalaya.ting.android.car.business.module.home.live.presenter.LiveCollectPresenterImpl;
import com.ximalaya.ting.android.car.common.view.decoration.SpaceItemDecoration;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginStateListener;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播（关注）
 */
public class LiveCollectFragment extends CommonCarFragment<LiveCollectPresenter> implements LiveCollectView,
        View.OnClickListener {

    /**
     * Panel shown instead of the list when it is empty; it holds both the log-in and the follow
     * buttons, and updateVisibility shows one of them.
     */
    private ConstraintLayout noLoginLayout;
    private TextView loginButton;
    private TextView followButton;
    private LinearLayout collectLayout;
    /**
     * Rebuilt by initViews on every layout change; the previous instance's data is handed to the
     * new one.
     */
    private LiveCollectAdapter adapter;
    /**
     * Created once and reused, so the remove-then-add in landscape leaves only one copy of the
     * spacing on the list.
     */
    private SpaceItemDecoration itemDecoration;
    /**
     * Every login-state change reloads the followed list, including a refresh of the same user's
     * info, so it matches the current account.
     */
    private LoginStateListener loginListener = new LoginStateListener() {
        @Override
        public void onLogin(LoginInfoModel loginInfoModel) {
            getPresenter().loadCollectList();
        }

        @Override
        public void onLogout(LoginInfoModel loginInfoModel) {
            getPresenter().loadCollectList();
        }

        @Override
        public void onUserChange(LoginInfoModel oldUser, LoginInfoModel currentUser) {
            getPresenter().loadCollectList();
        }

        @Override
        public void refreshLoginInfo(LoginInfoModel loginInfoModel) {
            getPresenter().loadCollectList();
        }
    };

    /**
     * Reads adapter and loginButton, so initViews must have run first. The login listener and bus
     * registration made here are removed in onDestroy.
     */
    private void bindListeners() {
        ServiceLocator.get(LoginManager.class).addLoginStateListener(loginListener);
        EventBusHelper.register(this);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            IOTLive item = adapter.getData().get(position);
            // 状态 9 表示正在直播
            if (item.getStatus() != 9) {
                ToastUtils.showToast("该主播没有正在进行的直播哦");
                return;
            }
            // 只把正在直播的条目交给播放列表
            List<IOTLive> arrayList = new ArrayList<>();
            // playingIndex is the tapped item's index within the filtered queue, not within the
            // adapter. Example: the adapter holds [offline, live A, offline, live B] and B is
            // tapped at position 3; the queue becomes [A, B] and playingIndex is 1.
            int playingIndex = 0;
            List<IOTLive> listData = adapter.getData();
            for (int i = 0; i < listData.size(); i++) {
                IOTLive liveInfo = listData.get(i);
                if (liveInfo != null) {
                    int status = liveInfo.getStatus();
                    if (status == 9) {
                        // Identity comparison finds the tapped object itself, so two entries with
                        // equal contents are still told apart.
                        if (liveInfo == item) {
                            playingIndex = arrayList.size();
                        }
                        arrayList.add(liveInfo);
                    }
                }
            }
            if (arrayList.isEmpty()) {
                ToastUtils.showToast("该主播没有正在进行的直播哦");
                return;
            }
            // Starts playback of the filtered queue at playingIndex; the followed list goes in as
            // one page with category -1, where the recommend page passes its page count and
            // category id.
            FragmentUtils.playLiveList(arrayList, playingIndex, 1, -1, true);

            TraceBuilder builder = buildPageTrace("liveCollectPage");
            builder.setItem("listItem");
            // The trace uses the adapter position, so it reports where the tap landed in the full
            // list, not the index inside the queue.
            builder.put("liveId", adapter.getData().get(position).getLiveId());
            builder.put("roomId", adapter.getData().get(position).getRoomId());
            builder.put("position", position);
            builder.send();
        });
        loginButton.setOnClickListener(this);
    }

    /**
     * Binds the views and rebuilds the adapter for the current orientation. Landscape gets the
     * horizontal item layout in a two-row horizontal grid with spacing and no bottom margin.
     * Portrait gets a vertical list with a bottom margin. Existing data is passed on so a rotation
     * does not empty the list.
     */
    private void initViews() {
        noLoginLayout = findViewById(R.id.cl_fra_live_no_login);
        loginButton = findViewById(R.id.tv_to_live_login_and_show);
        AutoTraceHelper.bindData(loginButton, "Live_Collect_Login", "直播关注登录");
        followButton = findViewById(R.id.tv_to_live_follow);
        collectLayout = findViewById(R.id.ll_fra_live_collect);
        RecyclerView listview = findViewById(R.id.listview);
        // These params are changed in place further down; the cast requires the list's parent to
        // be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listview.getLayoutParams();
        RecyclerViewTuner.applyScrollTweaks(this, listview);
        // The flag reflects landscape orientation only; it picks both the item layout and the
        // layout manager.
        boolean tablet = DeviceUtils.isLandscape();
        if (adapter != null && adapter.getData() != null) {
            adapter = new LiveCollectAdapter(!tablet ? R.layout.item_live_collect_vertical : R.layout.item_new_live_h,
                    adapter.getData(), 1);
        } else {
            adapter = new LiveCollectAdapter(!tablet ? R.layout.item_live_collect_vertical : R.layout.item_new_live_h,
                    null, 1);
        }
        adapter.bindToRecyclerView(listview);
        if (tablet) {
            listview.setLayoutManager(new GridLayoutManager(_mActivity, 2, LinearLayoutManager.HORIZONTAL, false));
            if (itemDecoration == null) {
                itemDecoration = new SpaceItemDecoration(DimenUtils.getPixelSize(R.dimen.size_16px),
                        DimenUtils.getPixelSize(R.dimen.size_8px));
            }
            // Removing before adding keeps a single decoration when initViews runs again after a
            // rotation.
            listview.removeItemDecoration(itemDecoration);
            listview.addItemDecoration(itemDecoration);
            layoutParams.bottomMargin = 0;
        } else {
            listview.removeItemDecoration(itemDecoration);
            listview.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
            layoutParams.bottomMargin = DimenUtils.getPixelSize(R.dimen.size_25px);
        }
    }


    /**
     * The arguments carry a fixed title and category value; the page takes no parameters.
     */
    public static LiveCollectFragment newInstance() {
        Bundle bundle = new Bundle();
        LiveCollectFragment collectFragment = new LiveCollectFragment();
        bundle.putString("bundle_key_category_bundle_id", "无");
        bundle.putString("bundle_key_title", "首页直播关注");
        collectFragment.setArguments(bundle);
        return collectFragment;
    }

    /**
     * Click traces from this page are filed under mainPage, then livePage, then moduleTitle.
     */
    private TraceBuilder buildPageTrace(String moduleTitle) {
        TraceBuilder builder = StatEvents.createClickEvent();
        builder.setPage("mainPage");
        builder.setSubPages(new String[]{"livePage", moduleTitle});
        return builder;
    }

    /**
     * Hides both the list and the prompt panel before the network-error view appears, so no stale
     * list or prompt remains behind it.
     */
    @Override
    public void showErrorState() {
        showNormalContent();
        noLoginLayout.setVisibility(View.GONE);
        collectLayout.setVisibility(View.GONE);
        showNetError();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        initViews();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        // Opens the login dialog as a child fragment and records a loginIcon click.
        if (v.getId() == R.id.tv_to_live_login_and_show) {
            FragmentUtils.showLoginDialog(getChildFragmentManager());
            TraceBuilder builder = buildPageTrace("liveCollectPage");
            builder.setItem("loginIcon");
            builder.send();
        }
    }

    /**
     * Rebuilds the views and listeners so the layout for the new orientation takes effect.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initViews();
        bindListeners();
    }

    /**
     * Undoes the registrations from bindListeners, so no login callback or bus event reaches the
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceLocator.get(LoginManager.class).removeLoginStateListener(loginListener);
        EventBusHelper.unregister(this);
    }

    /**
     * An EmptyHolder on the bus requests a refresh. It is delivered on the main thread and ignored
     * while there is no presenter. The cast requires the presenter built by createPresenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyHolder emptyEvent) {
        if (ListUtils.isNotNull(getPresenter())) {
            ((LiveCollectPresenterImpl) getPresenter()).refreshCollectList();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public String returnLogicPageTitle() {
        PageTitleBuilder builder = new PageTitleBuilder();
        builder.setFirstLevel("首页");
        builder.append("直播");
        builder.append("关注");
        return builder.build();
    }

    /**
     * A null list and an empty list both lead to the empty state; updateVisibility then chooses
     * between the log-in and follow prompts.
     */
    @Override
    public void showCollectList(List<IOTLive> liveList) {
        showNormalContent();
        if (liveList != null) {
            if (liveList.size() > 0) {
                // 最多显示 100 条
                adapter.setNewData(liveList.size() > 100 ? liveList.subList(0, 100) : liveList);
                updateVisibility(true, false);
            } else {
                updateVisibility(false, true);
            }
        } else {
            updateVisibility(false, true);
        }
    }

    /**
     * A logged-out user with no entries sees the log-in button, a logged-in user with no entries
     * sees the follow button, and a non-empty list hides the prompt panel. Example: an empty list
     * while logged out calls (false, true) and takes the first branch.
     */
    private void updateVisibility(boolean showCollect, boolean empty) {
        // Login is checked only in the empty case, so a logged-out user who still has entries sees
        // the list.
        if (!ServiceLocator.get(LoginManager.class).isLogin() && empty) {
            collectLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            return;
        }
        if (showCollect) {
            noLoginLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.VISIBLE);
        } else {
            collectLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected LiveCollectPresenter createPresenter() {
        return new LiveCollectPresenterImpl();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_live_collect;
    }

    @Override
    public void refreshList() {
        // Redraws the rows from the adapter's current data without reloading anything.
        adapter.notifyDataSetChanged();
    }

    /**
     * Carries no data; its type alone marks a refresh request for onEvent.
     */
    public static class EmptyHolder {
    }
}
