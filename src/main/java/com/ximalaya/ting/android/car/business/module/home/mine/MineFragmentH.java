/*
 * Builds a menu from MineTabs, one row per tab with a default and a highlighted glyph, and shows
 * the chosen tab's page in a child container. selectedIndex is the one piece of state. handleArgs
 * sets it from the arguments, initUi opens it, and menu clicks and onNewBundle change it.
 * selectTab keeps the adapter highlight and the child page in step with it.
 */
package com.ximalaya.ting.android.car.business.module.home.mine;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.business.model.MineItem;
import com.ximalaya.ting.android.car.business.module.home.mine.adapter.MineItemAdapter;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The mine page: the MineTabs menu on the left, the chosen tab's page on the right.
 */
public class MineFragmentH extends CommonCarFragment {

    private static final String BUNDLE_KEY_TYPE = "bundle_key_mine_type";

    /**
     * Default and highlighted glyph of each tab, in MineTabs order.
     */
    private static final int[][] ICONS = {
            {R.string.car_icon_mine_account, R.string.car_icon_mine_account_full},
            {R.string.car_icon_mine_coupon, R.string.car_icon_mine_coupon_full},
            {R.string.car_icon_mine_preference, R.string.car_icon_mine_preference_full},
            {R.string.car_icon_mine_cache, R.string.car_icon_mine_cache_full},
            {R.string.car_icon_mine_version, R.string.car_icon_mine_version_full},
            {R.string.car_icon_mine_feedback, R.string.car_icon_mine_feedback_full},
            {R.string.car_icon_mine_agreement, R.string.car_icon_mine_agreement_full}
    };

    private MineItemAdapter adapter;
    private int selectedIndex = 0;

    public static MineFragmentH newInstance() {
        return newInstanceWithType(0);
    }

    /**
     * type is the index of the tab to open with.
     */
    public static MineFragmentH newInstanceWithType(int type) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_TYPE, type);
        MineFragmentH fragment = new MineFragmentH();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleArgs(Bundle args) {
        int type = args == null ? 0 : args.getInt(BUNDLE_KEY_TYPE, 0);
        // Out-of-range indexes fall back to the first tab: with 7 tabs, type 9 or -1 opens tab 0.
        selectedIndex = type >= 0 && type < MineTabs.tabs.size() ? type : 0;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_mine;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        setPageTitle("我的");
        List<MineItem> items = new ArrayList<>();
        for (int i = 0; i < MineTabs.tabs.size(); i++) {
            // ICONS is indexed by tab position, so MineTabs.tabs must not hold more entries than
            // ICONS has rows, or this throws ArrayIndexOutOfBoundsException.
            items.add(new MineItem(i, MineTabs.tabs.get(i), ICONS[i][0], ICONS[i][1]));
        }
        adapter = new MineItemAdapter(items);
        adapter.setOnItemClickListener((a, view, position) -> selectTab(position));
        RecyclerView menu = (RecyclerView) findViewById(R.id.rv_mine_menu);
        menu.setLayoutManager(new LinearLayoutManager(getContext()));
        menu.setAdapter(adapter);
        selectTab(selectedIndex);
    }

    /**
     * Opening the page again (single top) switches to the tab it asks for.
     */
    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        handleArgs(args);
        // When the UI can't be updated, only selectedIndex changes and selectTab is skipped, since
        // it touches the adapter and the child fragments.
        if (canUpdateUi()) {
            selectTab(selectedIndex);
        }
    }

    private void selectTab(int index) {
        selectedIndex = index;
        adapter.setSelectedIndex(index);
        // The whole list is redrawn so both the old and the new row change their highlight.
        adapter.notifyDataSetChanged();
        // Each selection builds a new page from createFragment(null) and replaces the old one, so
        // a tab's page is not kept between switches. commitAllowingStateLoss lets this run after
        // state is saved, as from onNewBundle, without throwing.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_mine_content, MineTabs.tabs.get(index).createFragment(null))
                .commitAllowingStateLoss();
    }

    @Override
    public String returnLogicPageTitle() {
        return "我的";
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the page only hosts the menu and the child pages.
        return null;
    }
}
