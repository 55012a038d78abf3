/*
 * Builds the live page's tab list. A fixed "关注" tab with id 0 comes first, then one tab per
 * category in the order given. Each tab creates its fragment only when asked. A null category
 * marks the follow tab, which opens the followed-live list; a category tab opens that category's
 * recommendations.
 */
package com.ximalaya.ting.android.car.business.module.home.live;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTCategoryVo;
import com.ximalaya.ting.android.car.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播页的 tab：先是“关注”，再是每个直播分类的推荐
 */
public class LiveTabFactory {

    public static List<TabItem> createTabs(List<IOTCategoryVo> categories) {
        List<TabItem> tabs = new ArrayList<>();
        tabs.add(new LiveTab(0, "关注", null));
        // categories must not be null; an empty list yields only the follow tab.
        for (IOTCategoryVo category : categories) {
            tabs.add(new LiveTab(category.getId(), category.getName(), category));
        }
        return tabs;
    }

    private static class LiveTab implements TabItem {

        private final long id;
        private final String title;
        private final IOTCategoryVo category;

        LiveTab(long id, String title, IOTCategoryVo category) {
            this.id = id;
            this.title = title;
            this.category = category;
        }

        @Override
        public long getTabId() {
            return id;
        }

        @Override
        public CharSequence getTitle() {
            return title;
        }

        @Override
        public Fragment createFragment(Bundle params) {
            // The follow tab is told apart by its null category, not by its id of 0.
            if (category == null) {
                return LiveCollectFragment.newInstance();
            }
            return LiveRecommendFragment.newInstance(category.getId(), category.getName());
        }
    }
}
