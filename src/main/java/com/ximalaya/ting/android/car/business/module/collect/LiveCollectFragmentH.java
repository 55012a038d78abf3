/*
 * Shows the user's subscribed live streams in a vertical list, with an empty state that asks the
 * user either to subscribe or to log in. initUi binds the views, registers a login listener that
 * makes the presenter reload, and maps adapter child clicks to presenter calls followed by
 * click-trace events. The presenter pushes results back through showLives, showMoreLives and
 * refreshLives, and showLives also decides whether paging stays enabled. The login listener added
 * in initUi is removed in onDestroy, so those two calls must stay paired.
 */
package com.ximalaya.ting.android.car.business.module.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.business.module.collect.adapter.SubscribeLiveListAdapter;
import com.ximalaya.ting.android.car.business.module.collect.contract.LiveCollectPresenter;
import com.ximalaya.ting.android.car.business.module.collect.contract.LiveCollectView;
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

import java.util.List;

public class LiveCollectFragmentH extends CommonCarFragment<LiveCollectPresenter> implements LiveCollectView {

    private SubscribeLiveListAdapter adapter;
    private RecyclerView recyclerView;

    private TextView loginButton;

    private TextView emptyInfoView;

    private View emptyView;

    /**
     * Login, logout and user switch each reload the list so it matches the current account; the
     * null check skips the reload when no presenter is attached. refreshLoginInfo is empty, so
     * profile refreshes do not trigger a reload.
     */
    private LoginStateListener loginListener = new LoginStateListener() {
        @Override
        public void onLogin(LoginInfoModel userInfosModel) {
            if (getPresenter() != null) {
                getPresenter().loadData();
            }
        }

        @Override
        public void onLogout(LoginInfoModel userInfosModel) {
            if (getPresenter() != null) {
                getPresenter().loadData();
            }
        }

        @Override
        public void refreshLoginInfo(LoginInfoModel userInfosModel) {

        }

        @Override
        public void onUserChange(LoginInfoModel old, LoginInfoModel news) {
            if (getPresenter() != null) {
                getPresenter().loadData();
            }
        }
    };

    public LiveCollectFragmentH() {
        // Required empty public constructor
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.layout_subscribe_list;
    }

    /**
     * Attaches an empty Bundle so the fragment always has an arguments object, even though nothing
     * is put into it.
     */
    public static LiveCollectFragmentH newInstance() {
        LiveCollectFragmentH fragment = new LiveCollectFragmentH();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initUi(@Nullable Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // The matching removal is in onDestroy; moving one call without the other would either
        // leave the listener registered after the fragment is destroyed or miss login changes.
        ServiceLocator.get(LoginManager.class).addLoginStateListener(loginListener);

        recyclerView = findViewById(R.id.subscribe_list);
        RecyclerViewTuner.applyScrollTweaks(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        emptyInfoView = findViewById(R.id.tv_empty_info);
        loginButton = findViewById(R.id.login);
        emptyView = findViewById(R.id.empty);

        // Opens the login dialog in this fragment's child fragment manager, then sends a click
        // event for the login button shown in the empty state.
        loginButton.setOnClickListener((v) -> {
            FragmentUtils.showLoginDialog(getChildFragmentManager());

            TraceBuilder traceBuilder = StatEvents.createClickEvent();
            traceBuilder.setPage("collectPage");
            traceBuilder.setSubPage("collectTrackPage");
            traceBuilder.setItem("loginIconInNocontent");
            traceBuilder.send();
        });

        adapter = new SubscribeLiveListAdapter(this);
        // The whole-row listener does nothing; taps are handled by the child-click listener below,
        // which branches on the id of the tapped sub-view.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {

        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A tap on the live card or its cover opens the live page through the presenter; the
            // trace event then stores the live id of the item at the same position under the key
            // "trackId".
            if (view.getId() == R.id.constraint_live || view.getId() == R.id.iv_cover) {
                getPresenter().loadLivePage(position);

                TraceBuilder traceBuilder = StatEvents.createClickEvent();
                traceBuilder.setPage("collectPage");
                traceBuilder.setSubPage("collectTrackPage");
                traceBuilder.setItem("listItem");
                traceBuilder.put("position", position);
                traceBuilder.put("trackId", ((IOTLive) this.adapter.getData().get(position)).getLiveId());
                traceBuilder.send();

            } else if (view.getId() == R.id.ic_subscribe) {
                // 取消订阅
                getPresenter().unsubscribeLive(position);

                TraceBuilder traceBuilder = StatEvents.createClickEvent();
                traceBuilder.setPage("collectPage");
                traceBuilder.setSubPage("collectTrackPage");
                traceBuilder.setItem("listItemCollect");
                traceBuilder.put("position", position);
                traceBuilder.put("trackId", ((IOTLive) this.adapter.getData().get(position)).getLiveId());
                traceBuilder.put("isCollect", false);
                traceBuilder.send();

            } else if (view.getId() == R.id.ic_top) {
                // 置顶
                boolean isTop = getPresenter().isLiveSubscribed(position);

                TraceBuilder traceBuilder = StatEvents.createClickEvent();
                traceBuilder.setPage("collectPage");
                traceBuilder.setSubPage("collectTrackPage");
                traceBuilder.setItem("listItemCollect");
                traceBuilder.put("position", position);
                traceBuilder.put("trackId", ((IOTLive) this.adapter.getData().get(position)).getLiveId());
                traceBuilder.put("isTop", isTop);
                traceBuilder.send();
            }
        });

        // When the list scrolls to its end, the presenter call is posted through ThreadUtils
        // instead of running inside the adapter callback.
        adapter.setOnLoadMoreListener(() -> ThreadUtils.post(() -> getPresenter().clearArguments()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        ServiceLocator.get(LoginManager.class).removeLoginStateListener(loginListener);
        super.onDestroy();
    }

    @Override
    protected LiveCollectPresenter createPresenter() {
        return new com.ximalaya.ting.android.car.business.module.collect.presenter.LiveCollectPresenterImpl();
    }

    @Override
    public String returnLogicPageTitle() {
        return "直播订阅";
    }

    @Override
    public void showLives(List<IOTLive> lives) {
        // For null or empty data the empty view is shown first and showLoginPrompt may then
        // overwrite its text, so that order must be kept. The presenter's clearReferences result
        // chooses the branch: true hides the login button, false shows the login prompt.
        if (lives == null || lives.isEmpty()) {
            showEmptyView();
            if (this.getPresenter().clearReferences()) {
                hideLoginButton();
            } else {
                showLoginPrompt();
            }
            return;
        } else {
            // 没有新数据时关闭加载更多
            boolean isWholeData = adapter.getData().size() == lives.size();
            showListContent();
            adapter.setNewData(lives);
            adapter.loadMoreComplete();
            if (isWholeData) {
                adapter.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void showNetError() {
        // Also hides the list so that old rows do not stay visible in the network error state.
        super.showNetError();
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showNormalContent() {
        super.showNormalContent();
        // Restores the list that showNetError hid.
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshLives() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles empty data the same way as showLives, but a non-empty result only replaces the
     * adapter data; it neither ends the load-more state nor changes whether load-more is enabled.
     */
    @Override
    public void showMoreLives(List<IOTLive> lives) {
        if (lives == null || lives.isEmpty()) {
            showEmptyView();
            if (this.getPresenter().clearReferences()) {
                hideLoginButton();
            } else {
                showLoginPrompt();
            }
        } else {
            showListContent();
            adapter.setNewData(lives);
        }
    }

    private void hideLoginButton() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        loginButton.setVisibility(View.INVISIBLE);
    }

    private void showListContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Sets the subscribe hint text on every call, because an earlier showLoginPrompt may have
     * replaced it.
     */
    private void showEmptyView() {
        emptyInfoView.setText("请订阅内容以显示订阅内容");
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showLoginPrompt() {
        emptyInfoView.setText("请先登录以显示订阅记录");
        loginButton.setVisibility(View.VISIBLE);
    }
}
