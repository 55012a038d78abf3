/*
 * Shows the boutique tabs sent by the server as a pager with a tab strip. initUi calls reloadData,
 * which shows the loading state and asks BoutiqueTabModel for the tab list. On success it either
 * shows the empty state or wraps each tab in a TabItem. It then binds that list to both a
 * ViewPager2 and a CarTabRecyclerView, and the FragmentStateAdapter creates each page's
 * BoutiqueVipFragment on demand. Both callbacks check canUpdateUi before touching any view.
 */
package com.ximalaya.ting.android.car.business.module.home.boutique;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.boutique.model.BoutiqueTabModel;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.opensdk.model.boutique.IOTBoutiqueTab;
import com.ximalaya.ting.android.car.tab.TabItem;
import com.ximalaya.ting.android.car.tab.util.ViewPagerTuner;
import com.ximalaya.ting.android.car.view.CarTabRecyclerView;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品页：服务端下发的 tab，每个 tab 一页 BoutiqueVipFragment
 */
public class BoutiqueFragment extends CommonCarFragment<BaseFragmentPresenter> {

    /**
     * The fragment loads its data through this model directly rather than through a presenter.
     */
    private final BoutiqueTabModel model = new BoutiqueTabModel();

    public static BoutiqueFragment newInstance() {
        BoutiqueFragment fragment = new BoutiqueFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_boutique;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // This runs after super.initUi, because a successful load calls findViewById on the pager
        // and tab strip.
        reloadData();
    }

    @Override
    public void reloadData() {
        showLoading();
        model.loadTabs(new ResultCallback<List<IOTBoutiqueTab>>() {
            @Override
            public void onSuccess(List<IOTBoutiqueTab> tabs) {
                // The result arrives after the request, so nothing is shown unless canUpdateUi
                // allows it.
                if (!canUpdateUi()) {
                    return;
                }
                // A null list and an empty list are treated alike: the no-content state is shown
                // and no pager is built.
                if (tabs == null || tabs.isEmpty()) {
                    showNoContent();
                } else {
                    showNormalContent();
                    showTabs(tabs);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                // Only the error state is shown; a later reloadData call starts over with
                // showLoading.
                if (canUpdateUi()) {
                    showNetError();
                }
            }
        });
    }

    private void showTabs(List<IOTBoutiqueTab> boutiqueTabs) {
        // The anonymous TabItem captures the loop's final variable, so each item keeps its own
        // tab. Every later call returns that tab's id, name and page.
        final List<TabItem> tabs = new ArrayList<>();
        for (final IOTBoutiqueTab tab : boutiqueTabs) {
            tabs.add(new TabItem() {
                @Override
                public long getTabId() {
                    return tab.getId();
                }

                @Override
                public CharSequence getTitle() {
                    return tab.getName();
                }

                @Override
                public Fragment createFragment(Bundle params) {
                    // Each call makes a new page fragment, and params is not used.
                    return BoutiqueVipFragment.newInstance(tab);
                }
            });
        }
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        ViewPagerTuner.tuneViewPager(viewPager);
        // Passing this fragment gives the adapter this fragment's child FragmentManager and
        // lifecycle. A second successful load sets a new adapter over the pager.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Page position i maps straight to tabs[i], so page order matches the server's tab
                // order.
                return tabs.get(position).createFragment(null);
            }

            @Override
            public int getItemCount() {
                return tabs.size();
            }
        });
        // The strip gets the same list and the same pager, so tab index i and page i refer to the
        // same tab.
        CarTabRecyclerView tabView = findViewById(R.id.tab);
        tabView.setData(tabs)
                .bindViewPager(viewPager)
                .setTraceFrom("首页精品")
                .build();
    }

    @Override
    protected BaseFragmentPresenter createPresenter() {
        // No presenter is supplied; data comes through the model field instead.
        return null;
    }

    @Override
    public String returnLogicPageTitle() {
        // Produces a title with the first level "首页" followed by "精品页".
        PageTitleBuilder builder = new PageTitleBuilder();
        builder.setFirstLevel("首页");
        builder.append("精品页");
        return builder.build();
    }
}
