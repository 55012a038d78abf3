/*
 * Shows the account's subscribed albums and sends every user action to AlbumCollectPresenterImpl.
 * initUi builds the list and registers a login listener, and onDestroy removes it. Any change of
 * account reloads the data. The presenter answers through showAlbums, showMoreAlbums and
 * refreshAlbums. Both list callbacks go through one method, which switches between the list and an
 * empty view whose text and login button depend on the presenter's clearArguments result.
 */
package com.ximalaya.ting.android.car.business.module.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.business.module.collect.adapter.SubscribeAlbumListAdapter;
import com.ximalaya.ting.android.car.business.module.collect.contract.AlbumCollectPresenter;
import com.ximalaya.ting.android.car.business.module.collect.contract.AlbumCollectView;
import com.ximalaya.ting.android.car.business.module.collect.presenter.AlbumCollectPresenterImpl;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginStateListener;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

import java.util.List;

/**
 * Subscribed-albums page: pinned albums first, each with its "[N更新]" badge. A row plays the
 * album from the last track heard, the subscribe icon unsubscribes, the top button pins or
 * unpins. Logged out, it asks to log in.
 */
public class AlbumCollectFragmentH extends CommonCarFragment<AlbumCollectPresenter> implements AlbumCollectView {

    private SubscribeAlbumListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyInfoView;
    private TextView loginButton;
    /**
     * Shown in place of the list when there are no albums; emptyInfoView and loginButton change
     * with it.
     */
    private View emptyView;

    /**
     * Login, logout and a switch of user all reload the list, because the subscriptions belong to
     * the account; a refresh of login info alone does not.
     */
    private LoginStateListener loginListener = new LoginStateListener() {
        @Override
        public void onLogin(LoginInfoModel loginInfo) {
            reloadData();
        }

        @Override
        public void onLogout(LoginInfoModel oldInfo) {
            reloadData();
        }

        @Override
        public void onUserChange(LoginInfoModel oldInfo, LoginInfoModel newInfo) {
            reloadData();
        }

        @Override
        public void refreshLoginInfo(LoginInfoModel loginInfo) {
        }
    };

    public static AlbumCollectFragmentH newInstance() {
        AlbumCollectFragmentH fragment = new AlbumCollectFragmentH();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.layout_subscribe_list;
    }

    @Override
    protected AlbumCollectPresenter createPresenter() {
        return new AlbumCollectPresenterImpl();
    }

    @Override
    public String returnLogicPageTitle() {
        return "专辑订阅";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // Registered here and removed in onDestroy; the two must stay paired or the listener
        // outlives the page.
        ServiceLocator.get(LoginManager.class).addLoginStateListener(loginListener);

        emptyInfoView = findViewById(R.id.tv_empty_info);
        loginButton = findViewById(R.id.login);
        emptyView = findViewById(R.id.empty);
        recyclerView = findViewById(R.id.subscribe_list);
        RecyclerViewTuner.applyScrollTweaks(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The button opens the login dialog; a successful login then reaches loginListener, which
        // reloads the list.
        loginButton.setOnClickListener(v -> FragmentUtils.showLoginDialog(getChildFragmentManager()));

        adapter = new SubscribeAlbumListAdapter(this);
        // One child-click listener serves all row controls, dispatching by view id to the
        // presenter with the row position; ids not listed here are ignored.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (view.getId() == R.id.ll_item_subscribe_album || view.getId() == R.id.cover) {
                getPresenter().loadAlbumPage(position);
            } else if (view.getId() == R.id.subscribe_container) {
                getPresenter().unsubscribeAlbum(position);
            } else if (view.getId() == R.id.rl_top) {
                // rl_top, the top button, hands its row position to isAlbumSubscribed.
                getPresenter().isAlbumSubscribed(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so that no login callback reaches a page being torn down.
        ServiceLocator.get(LoginManager.class).removeLoginStateListener(loginListener);
        super.onDestroy();
    }

    @Override
    public void showAlbums(List<IOTAlbumFull> albumList) {
        // Both callbacks share one path, so the first load also replaces whatever rows are shown.
        showMoreAlbums(albumList);
    }

    /**
     * Replaces the list; an empty one shows the empty view, with the login button when logged
     * out.
     */
    @Override
    public void showMoreAlbums(List<IOTAlbumFull> albumList) {
        // A null list and an empty list are handled alike.
        if (albumList == null || albumList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // The presenter's clearArguments result picks the message: true shows the subscribe
            // hint with the button hidden but still taking up space, false shows the login hint
            // with the button.
            if (getPresenter().clearArguments()) {
                emptyInfoView.setText("请订阅内容以显示订阅内容");
                loginButton.setVisibility(View.INVISIBLE);
            } else {
                emptyInfoView.setText("请先登录以显示订阅记录");
                loginButton.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            // The list is made visible again because an earlier empty result may have hidden it.
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewData(albumList);
        }
    }

    /**
     * Redraws the rows after an album's update mark was cleared.
     */
    @Override
    public void refreshAlbums() {
        // Redraws every row without changing the data.
        adapter.notifyDataSetChanged();
    }
}
