/*
 * Lists the live rooms of one live category page by page. The presenter pushes pages into
 * showLiveList, and the adapter's load-more listener asks it for the next one. The category id and
 * title arrive in arguments from newInstance, and the title also builds the page title.
 * loadedPages counts the pages shown, so a tap can start the live player at the tapped room with
 * the loaded list and the page to continue from. Landscape uses a two-row horizontal grid with
 * spacing; portrait uses a vertical list.
 */
package com.ximalaya.ting.android.car.business.module.home.live;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.live.adapter.LiveCollectAdapter;
import com.ximalaya.ting.android.car.business.module.home.live.contract.LivePresenter;
import com.ximalaya.ting.android.car.business.module.home.live.contract.LiveView;
import com.ximalaya.ting.android.car.business.module.home.live.presenter.LivePresenterImpl;
import com.ximalaya.ting.android.car.common.view.decoration.SpaceItemDecoration;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTCategoryVo;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个直播分类的全部直播间，按页加载；点一个直播间从它开始播放这个列表
 */
public class LiveCategoryTypeFragment extends CommonCarFragment<LivePresenter> implements LiveView {

    public static final String KEY_CATEGORY_ID = "bundle_key_category_bundle_id";

    private LiveCollectAdapter adapter;
    /**
     * Pages shown so far; the live player goes on from the next one.
     */
    private int loadedPages;

    public static LiveCategoryTypeFragment newInstance(int id, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CATEGORY_ID, id);
        // The title is stored under its own key for returnLogicPageTitle and is also set as the
        // page title directly.
        bundle.putString("bundle_key_title", title);
        LiveCategoryTypeFragment fragment = new LiveCategoryTypeFragment();
        fragment.setArguments(bundle);
        fragment.setPageTitle(title);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_live_category_type;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        RecyclerView listView = findViewById(R.id.listview);
        RecyclerViewTuner.applyScrollTweaks(this, listView);
        boolean landscape = DeviceUtils.isLandscape();
        if (landscape) {
            listView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
            listView.addItemDecoration(new SpaceItemDecoration(DimenUtils.getPixelSize(R.dimen.size_16px),
                    DimenUtils.getPixelSize(R.dimen.size_8px)));
        } else {
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // The adapter type 0 makes each item's tag show its category name rather than its status,
        // and the layout follows the orientation.
        adapter = new LiveCollectAdapter(landscape ? R.layout.item_new_live_h : R.layout.item_live_collect_vertical,
                new ArrayList<>(), 0);
        adapter.bindToRecyclerView(listView);
        // The adapter calls this when it wants more items, and the presenter answers through
        // showLiveList.
        adapter.setOnLoadMoreListener(() -> getPresenter().loadMore(), listView);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Status 5 is the one statusText labels as 预告, so a room that has not started only
            // gets a toast and does not play.
            if (adapter.getData().get(position).getStatus() == 5) {
                ToastUtils.showToast("直播暂未开始，敬请期待");
                return;
            }
            // Passes the whole loaded list, the tapped position and loadedPages, so playback can
            // continue with the category's following page.
            FragmentUtils.playLiveList(adapter.getData(), position, loadedPages, getArguments().getInt(KEY_CATEGORY_ID), true);
        });
    }

    @Override
    public void showCategories(List<IOTCategoryVo> categories) {
    }

    @Override
    public void showLiveList(List<IOTLive> result, boolean refresh) {
        // null marks a failed next page. The adapter shows the load-more failure and keeps the
        // current list.
        if (result == null) {
            adapter.loadMoreFail();
            return;
        }
        // A refresh replaces the data with a copy and resets the count to one page. A non-empty
        // next page is appended and counted; an empty one changes nothing.
        if (refresh) {
            loadedPages = 1;
            adapter.setNewData(new ArrayList<>(result));
        } else if (!result.isEmpty()) {
            loadedPages++;
            adapter.addData(result);
        }
        // Any empty result ends load-more, whether first page or later; otherwise more can be
        // asked for. Example: pages of 20, 20, then 0 leave loadedPages at 2 and stop paging.
        if (result.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public int getInitialPosition() {
        return 0;
    }

    @Override
    protected LivePresenter createPresenter() {
        return new LivePresenterImpl(true);
    }

    @Override
    public String returnLogicPageTitle() {
        PageTitleBuilder builder = new PageTitleBuilder();
        builder.setFirstLevel("首页");
        builder.append("直播");
        builder.append(getArgsString("bundle_key_title"));
        return builder.build();
    }
}
