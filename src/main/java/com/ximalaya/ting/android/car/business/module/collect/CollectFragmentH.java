/*
 * Builds a tab screen from CollectTabs: a ViewPager2 whose pages are the tabs' fragments, and a
 * CarTabRecyclerView strip bound to it. newInstance stores the starting tab index in the
 * arguments. initUi reads it back once the pager has its adapter and selects it on the strip,
 * clamped to the tabs that exist.
 */
package com.ximalaya.ting.android.car.business.module.collect;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.business.module.collect.contract.CollectPresenter;
import com.ximalaya.ting.android.car.business.module.collect.contract.CollectView;
import com.ximalaya.ting.android.car.tab.TabItem;
import com.ximalaya.ting.android.car.tab.util.ViewPagerTuner;
import com.ximalaya.ting.android.car.view.CarTabRecyclerView;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

/**
 * Collections page: the album, radio and live tabs of CollectTabs, each tab one page. The pages
 * load their own lists, so this page has no presenter.
 */
public class CollectFragmentH extends CommonCarFragment<CollectPresenter> implements CollectView {

    /**
     * Opens on the tab of this index: 0 albums, 1 radios, 2 lives.
     */
    public static CollectFragmentH newInstance(int tabIndex) {
        CollectFragmentH fragment = new CollectFragmentH();
        Bundle args = new Bundle();
        args.putInt("bundle_key_tab_index", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_collect;
    }

    @Override
    protected CollectPresenter createPresenter() {
        return null;
    }

    @Override
    public String returnLogicPageTitle() {
        return "我的订阅";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        setPageTitle("我的订阅");
        // One list backs both the pager and the tab strip, so their positions match one to one.
        final List<TabItem> tabs = CollectTabs.getTabs();
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        ViewPagerTuner.tuneViewPager(viewPager);
        // Passing this fragment ties the pages to its child fragment manager and lifecycle.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Each page is created fresh from its tab with no arguments; FragmentStateAdapter
                // may create it again after it scrolls away and back.
                return tabs.get(position).createFragment(null);
            }

            @Override
            public int getItemCount() {
                return tabs.size();
            }
        });
        // With no bundle, or no stored key, getInt gives 0, the first tab.
        int tabIndex = getArguments() == null ? 0 : getArguments().getInt("bundle_key_tab_index");
        CarTabRecyclerView tabView = findViewById(R.id.tab);
        // The index is clamped into range: with three tabs, 5 becomes 2 and -1 becomes 0, and with
        // no tabs the result is 0.
        tabView.setData(tabs)
                .bindViewPager(viewPager)
                .setTraceFrom("我的订阅")
                .setOriginSelectPosition(Math.max(0, Math.min(tabIndex, tabs.size() - 1)))
                .build();
    }
}
