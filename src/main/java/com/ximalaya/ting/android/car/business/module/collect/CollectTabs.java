/*
 * Builds the fixed list of tabs for the subscription page: albums, radio and live, in that order.
 * Each tab is an anonymous TabItem whose createFragment ignores the Bundle it receives and returns
 * a fresh fragment from the matching factory, with a constant Chinese title.
 */
package com.ximalaya.ting.android.car.business.module.collect;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.car.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

public class CollectTabs {

    /**
     * All three tab factories return -1 from getTabId, so the id does not tell these tabs apart;
     * their position in the list from getTabs does.
     */
    private static TabItem createAlbumTab() {
        return new TabItem() {
            @Override
            public Fragment createFragment(Bundle args) {
                return AlbumCollectFragmentH.newInstance();
            }

            @Override
            public CharSequence getTitle() {
                return "专辑";
            }

            @Override
            public long getTabId() {
                return -1;
            }
        };
    }

    private static TabItem createRadioTab() {
        return new TabItem() {
            @Override
            public Fragment createFragment(Bundle args) {
                return RadioCollectFragmentH.newInstance();
            }

            @Override
            public CharSequence getTitle() {
                return "广播";
            }

            @Override
            public long getTabId() {
                return -1;
            }
        };
    }

    private static TabItem createLiveTab() {
        return new TabItem() {
            @Override
            public Fragment createFragment(Bundle args) {
                return LiveCollectFragmentH.newInstance();
            }

            @Override
            public CharSequence getTitle() {
                return "直播";
            }

            @Override
            public long getTabId() {
                return -1;
            }
        };
    }

    /**
     * 获取订阅页的tab
     *
     * @return 订阅页的tab
     */
    public static final List<TabItem> getTabs() {
        // A new list and new TabItem objects are built on every call, so changing the returned
        // list does not affect later calls.
        List<TabItem> tabs = new ArrayList<>();

        tabs.add(createAlbumTab());
        tabs.add(createRadioTab());
        tabs.add(createLiveTab());

        return tabs;
    }

}
