/*
 * Shows recommended live rooms for one category, loaded page by page. The presenter delivers each
 * page to showRecommendList, which replaces the data for the first page, appends later ones and
 * counts pages in pageIndex. The adapter mixes live items with a "more" item: tapping that opens
 * the whole category, and tapping any other item queues the list for playback and sends a click
 * trace. Landscape uses a horizontal adapter in a two-row grid and portrait a vertical list; both
 * are rebuilt with the loaded data on a configuration change. createPresenter passes categoryId
 * on, so the id set here is the one the presenter loads.
 */
package com.ximalaya.ting.android.car.business.module.home.live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.business.module.home.live.adapter.LiveRecommendAdapterH;
import com.ximalaya.ting.android.car.business.module.home.live.adapter.LiveRecommendAdapterV;
import com.ximalaya.ting.android.car.business.module.home.live.contract.LiveRecommendPresenter;
import com.ximalaya.ting.android.car.business.module.home.live.contract.LiveRecommendView;
import com.ximalaya.ting.android.car.business.module.home.live.presenter.LiveRecommendPresenterImpl;
import com.ximalaya.ting.android.car.common.view.decoration.SpaceItemDecoration;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.carbusiness.util.LiveClickStats;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.LiveRecommendMulityItem;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.tab.util.RecyclerViewTuner;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

/**
 * 直播（推荐）
 */
public class LiveRecommendFragment extends CommonCarFragment<LiveRecommendPresenter> implements LiveRecommendView,
        View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Raw type so it can hold either orientation's adapter; it is replaced on each orientation
     * change.
     */
    private BaseMultiItemQuickAdapter adapter;
    private int categoryId = 0;
    private String title;
    private SpaceItemDecoration itemDecoration;
    /**
     * Number of the next page expected: 1 before any data, then raised by one for each page
     * delivered.
     */
    private int pageIndex = 1;
    private void bindListeners() {
        // a is the adapter the click came from, v the clicked view and p the adapter position.
        adapter.setOnItemClickListener((a, v, p) -> {
            int itemType = a.getItemViewType(p);
            // 类型 2 为“更多”条目
            if (itemType == 2) {
                FragmentUtils.showLiveCategory(categoryId, title);
                return;
            }
            // When the presenter reports a more item, only entries 0 to 9 are converted. Example:
            // 11 entries with hasMoreItem true pass indices 0 to 9 to the queue.
            List<IOTLive> result = LiveClickStats.toLiveList(getPresenter().hasMoreItem()
                    ? adapter.getData().subList(0, 10) : adapter.getData());
            // pageIndex here is one past the last page shown, so the queue holds pageIndex - 1 pages.
            FragmentUtils.playLiveList(result, p, pageIndex - 1, categoryId, true);
            TraceBuilder builder = buildPageTrace("liveRecommendPage");
            builder.setItem("listItem");
            // The trace values come from the converted list at the tapped position.
            builder.put("liveId", result.get(p).getLiveId());
            builder.put("roomId", result.get(p).getRoomId());
            builder.put("position", p);
            builder.send();
        });
    }

    /**
     * Picks layout manager, decoration and adapter type from the current orientation. The old
     * adapter's data moves to the new one so a rotation keeps the loaded pages.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.listview);
        RecyclerViewTuner.applyScrollTweaks(this, recyclerView);
        if (DeviceUtils.isLandscape()) {
            recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2, GridLayoutManager.HORIZONTAL, false));
            if (itemDecoration == null) {
                itemDecoration = new SpaceItemDecoration(DimenUtils.getPixelSize(R.dimen.size_16px),
                        DimenUtils.getPixelSize(R.dimen.size_8px));
            }
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
            if (adapter != null && adapter.getData() != null) {
                adapter = new LiveRecommendAdapterH(adapter.getData());
            } else {
                adapter = new LiveRecommendAdapterH(null);
            }
            // “更多”条目占满两格
            adapter.setSpanSizeLookup((gridLayoutManager, position) -> {
                LiveRecommendMulityItem item = (LiveRecommendMulityItem) adapter.getData().get(position);
                return item.getItemType() == 2 ? 2 : 1;
            });
            adapter.bindToRecyclerView(recyclerView);
        } else {
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
            if (adapter != null && adapter.getData() != null) {
                adapter = new LiveRecommendAdapterV(adapter.getData());
            } else {
                adapter = new LiveRecommendAdapterV(null);
            }
            adapter.bindToRecyclerView(recyclerView);
        }
    }

    private void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the category both in the arguments and directly on the instance; handleArgs later
     * reads the arguments back.
     */
    public static LiveRecommendFragment newInstance(int categoryId, String categoryName) {
        Bundle bundle = new Bundle();
        LiveRecommendFragment recommendFragment = new LiveRecommendFragment();
        bundle.putString("bundle_key_title", "首页直播推荐" + categoryName);
        bundle.putInt("bundle_key_category_bundle_id", categoryId);
        bundle.putString("bundle_key_category_name", categoryName);
        recommendFragment.setArguments(bundle);
        recommendFragment.setCategoryId(categoryId);
        recommendFragment.setTitle(categoryName);
        return recommendFragment;
    }

    private TraceBuilder buildPageTrace(String moduleTitle) {
        TraceBuilder builder = StatEvents.createClickEvent();
        builder.setPage("mainPage");
        builder.setSubPages(new String[]{"livePage", moduleTitle});
        return builder;
    }

    /**
     * Example: a first page of 10 items replaces the data and pageIndex goes to 2; the next page
     * is appended and pageIndex becomes 3. A null result hides the list and shows the network
     * error without advancing pageIndex.
     */
    @Override
    public void showRecommendList(List<LiveRecommendMulityItem> result, boolean isLast) {
        showNormalContent();
        if (result != null) {
            recyclerView.setVisibility(View.VISIBLE);
            if (pageIndex == 1) {
                adapter.setNewData(result);
            } else {
                adapter.addData(result);
            }
            pageIndex += 1;
            // Ends the current load-more round; when isLast is set, load-more is also switched off
            // so the adapter stops asking for pages.
            adapter.loadMoreComplete();
            if (isLast) {
                adapter.setEnableLoadMore(false);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            showNetError();
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        initViews();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initViews();
        // Rebinds the click listener because initViews has just replaced the adapter.
        bindListeners();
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
        builder.append("推荐页");
        return builder.build();
    }

    /**
     * A missing key keeps the value newInstance already set on the field.
     */
    @Override
    public void handleArgs(Bundle args) {
        if (args != null) {
            categoryId = args.getInt("bundle_key_category_bundle_id", categoryId);
            title = args.getString("bundle_key_category_name", title);
        }
    }

    @Override
    protected LiveRecommendPresenter createPresenter() {
        return new LiveRecommendPresenterImpl(categoryId);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_live_recommend;
    }

    @Override
    public void refreshList() {
        // Redraws the rows from the adapter's current data without reloading any page.
        adapter.notifyDataSetChanged();
    }
}
