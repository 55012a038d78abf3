/*
 * Shows the user's subscribed radio stations, each held in a RadioCollectWrapper, in a single
 * unpaged list with an empty state that asks the user to subscribe or to log in. initUi binds the
 * views, registers a login listener that makes the presenter reload, and maps adapter child clicks
 * to presenter calls followed by click-trace events. The presenter delivers data through
 * showRadios and asks for a redraw through refreshRadios. The listener added in initUi is removed
 * again in onDestroy.
 */
package com.ximalaya.ting.android.car.business.module.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.business.module.collect.adapter.SubscribeRadioListAdapter;
import com.ximalaya.ting.android.car.business.module.collect.contract.RadioCollectPresenter;
import com.ximalaya.ting.android.car.business.module.collect.contract.RadioCollectView;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectWrapper;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginStateListener;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

import java.util.List;

public class RadioCollectFragmentH extends CommonCarFragment<RadioCollectPresenter> implements
        RadioCollectView {

    private SubscribeRadioListAdapter adapter;
    private RecyclerView recyclerView;

    private TextView emptyInfoView;

    private TextView loginButton;

    private View emptyView;

    /**
     * Login, logout and user change each call loadData when a presenter is attached;
     * refreshLoginInfo does nothing.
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

    public RadioCollectFragmentH() {
        // Required empty public constructor
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.layout_subscribe_list;
    }

    /**
     * Attaches an empty Bundle so the fragment always has an arguments object.
     */
    public static RadioCollectFragmentH newInstance() {
        RadioCollectFragmentH fragment = new RadioCollectFragmentH();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void hideLoginButton() {
        // INVISIBLE hides the button but keeps its space in the layout.
        loginButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initUi(@Nullable Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // Paired with the removal in onDestroy; moving either call alone would leave a stale
        // registration or miss login changes.
        ServiceLocator.get(LoginManager.class).addLoginStateListener(loginListener);

        emptyInfoView = findViewById(R.id.tv_empty_info);
        recyclerView = findViewById(R.id.subscribe_list);
        RecyclerViewTuner.applyScrollTweaks(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        loginButton = findViewById(R.id.login);
        emptyView = findViewById(R.id.empty);

        // Opens the login dialog in the child fragment manager and traces the click under the
        // radio sub-page.
        loginButton.setOnClickListener((v) -> {
            FragmentUtils.showLoginDialog(getChildFragmentManager());

            TraceBuilder traceBuilder = StatEvents.createClickEvent();
            traceBuilder.setPage("collectPage");
            traceBuilder.setSubPage("collectRadioPage");
            traceBuilder.setItem("loginIconInNocontent");
            traceBuilder.send();
        });

        adapter = new SubscribeRadioListAdapter(this);
        // The whole-row listener is empty; taps are dispatched by the child-click listener below,
        // keyed by the id of the tapped sub-view.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {

        });

        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // A tap on the row or the cover opens the radio page through the presenter; the trace
            // event records the radio id read through the wrapper at the same index.
            if (view.getId() == R.id.ll_item_subscribe_radio || view.getId() == R.id.cover) {
                getPresenter().loadRadioPage(i);

                TraceBuilder traceBuilder = StatEvents.createClickEvent();
                traceBuilder.setPage("collectPage");
                traceBuilder.setSubPage("collectRadioPage");
                traceBuilder.setItem("listItem");
                traceBuilder.put("position", i);
                traceBuilder.put("radioId", ((RadioCollectWrapper) adapter.getData().get(i)).getRadio().getId());
                traceBuilder.send();
            } else if (view.getId() == R.id.subscribe_container) {
                // 取消订阅
                getPresenter().unsubscribeRadio(i);

                TraceBuilder traceBuilder = StatEvents.createClickEvent();
                traceBuilder.setPage("collectPage");
                traceBuilder.setSubPage("collectRadioPage");
                traceBuilder.setItem("listItemCollect");
                traceBuilder.put("position", i);
                traceBuilder.put("radioId", ((RadioCollectWrapper) adapter.getData().get(i)).getRadio().getId());
                traceBuilder.put("isCollect", false);
                traceBuilder.send();
            } else if (view.getId() == R.id.rl_top) {
                // 置顶
                boolean isTop = getPresenter().isRadioSubscribed(i);

                TraceBuilder traceBuilder = StatEvents.createClickEvent();
                traceBuilder.setPage("collectPage");
                traceBuilder.setSubPage("collectRadioPage");
                traceBuilder.setItem("listItemCollect");
                traceBuilder.put("position", i);
                traceBuilder.put("radioId", ((RadioCollectWrapper) adapter.getData().get(i)).getRadio().getId());
                traceBuilder.put("isTop", isTop);
                traceBuilder.send();
            }
        });
        // Load-more is disabled and no load-more listener is set, so the list shows only what
        // showRadios delivers.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showRadios(List<RadioCollectWrapper> radios) {
        // For null or empty data the empty view is shown, and the presenter's clearArguments
        // result then chooses the branch: true hides the login button, false calls
        // showLoginPrompt, which overwrites the subscribe hint with the login text.
        if (radios == null || radios.isEmpty()) {
            showEmptyView();
            if (this.getPresenter().clearArguments()) {
                hideLoginButton();
            } else {
                showLoginPrompt();
            }
            return;
        } else {
            showListContent();
            // setNewData replaces the whole list rather than appending to it.
            adapter.setNewData(radios);
        }
    }

    @Override
    public String returnLogicPageTitle() {
        return "广播订阅";
    }

    @Override
    protected RadioCollectPresenter createPresenter() {
        return new com.ximalaya.ting.android.car.business.module.collect.presenter.RadioCollectPresenterImpl();
    }

    @Override
    public void onDestroy() {
        ServiceLocator.get(LoginManager.class).removeLoginStateListener(loginListener);
        super.onDestroy();
    }

    @Override
    public void refreshRadios() {
        adapter.notifyDataSetChanged();
    }

    private void showListContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the subscribe hint on every call, because an earlier showLoginPrompt may have replaced
     * the text.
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
