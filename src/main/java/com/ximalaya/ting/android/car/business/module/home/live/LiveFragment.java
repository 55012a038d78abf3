/*
 * Hosts the live section's category tabs. The presenter supplies categories, and showCategories
 * turns them into tab items through LiveTabFactory. A ViewPager2 pages one fragment per tab, and
 * CarTabRecyclerView draws a tab strip bound to that pager. selectedIndex remembers the last
 * chosen tab and becomes the starting position whenever the tabs are rebuilt. A null category list
 * shows the network-error view instead.
 */
package com.ximalaya.ting.android.car.business.module.home.live;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.business.module.home.live.contract.LivePresenter;
import com.ximalaya.ting.android.car.business.module.home.live.contract.LiveView;
import com.ximalaya.ting.android.car.business.module.home.live.presenter.LivePresenterImpl;
import com.ximalaya.ting.android.car.tab.TabItem;
import com.ximalaya.ting.android.car.tab.util.ViewPagerTuner;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTCategoryVo;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.view.CarTabRecyclerView;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

public class LiveFragment extends CommonCarFragment<LivePresenter> implements LiveView {

    private CarTabRecyclerView tabRecyclerView;
    private ViewPager2 viewPager;
    /**
     * Starts at 1, so the first build opens the second tab rather than the first; onIndexSelect
     * updates it afterwards.
     */
    private int selectedIndex = 1;

    /**
     * Only looks up the views; the tabs and pages are filled later by showCategories.
     */
    private void initViews() {
        tabRecyclerView = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_pager);
    }

    public static LiveFragment newInstance() {
        Bundle bundle = new Bundle();
        LiveFragment liveFragment = new LiveFragment();
        liveFragment.setArguments(bundle);
        return liveFragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        initViews();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Looks the views up again after the configuration change; the tabs themselves are not
        // rebuilt here.
        initViews();
    }

    @Override
    public void showCategories(List<IOTCategoryVo> categories) {
        if (categories == null) {
            showNetError();
        } else {
            showNormalContent();
            // The adapter below captures this list, so page count and page content both come from
            // it.
            List<TabItem> tabs = LiveTabFactory.createTabs(categories);
            viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            ViewPagerTuner.tuneViewPager(viewPager);
            viewPager.setAdapter(new FragmentStateAdapter(LiveFragment.this) {

                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // Each page is a new fragment from its tab item; FragmentStateAdapter can
                    // destroy pages and create them again as the user swipes.
                    return tabs.get(position).createFragment(null);
                }

                @Override
                public int getItemCount() {
                    return tabs.size();
                }
            });

            // Linking the strip to the pager keeps taps and swipes in step; the origin position
            // restores the last chosen tab.
            tabRecyclerView.setData(tabs)
                    .bindViewPager(viewPager)
                    .setOnIndexSelectCallBack(new CarTabRecyclerView.OnTabSelect() {
                        @Override
                        public void onIndexSelect(int index) {
                            LiveFragment.this.selectedIndex = index;
                        }

                        @Override
                        public void onIndexReselect(int index) {
                        }
                    })
                    .setTraceFrom("首页直播")
                    .setOriginSelectPosition(selectedIndex)
                    .build();
        }
    }

    @Override
    public String returnLogicPageTitle() {
        PageTitleBuilder builder = new PageTitleBuilder();
        builder.setFirstLevel("首页");
        builder.append("直播");
        return builder.build();
    }

    /**
     * Left empty: this screen shows categories only, and each tab's fragment shows its own list.
     */
    @Override
    public void showLiveList(List<IOTLive> result, boolean refresh) {
    }

    @Override
    public void showNetError() {
        super.showNetError();
    }

    @Override
    public void showNormalContent() {
        super.showNormalContent();
    }

    @Override
    protected LivePresenter createPresenter() {
        return new LivePresenterImpl(false);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_live_horizontal;
    }

    @Override
    public int getInitialPosition() {
        return 0;
    }
}
