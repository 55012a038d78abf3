/*
 * Builds the category page's tabs: a fixed "全部" tab first, then one tab per category tag in the
 * given order. Each tab makes its page only when createFragment is called.
 */
package com.ximalaya.ting.android.car.business.module.home.category;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryTag;
import com.ximalaya.ting.android.car.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页的 tab：先是“全部”分类，再是每个分类标签的专辑列表
 */
public class CategoryTabBuilder {

    public static List<TabItem> buildTabs(List<IotCategoryTag> tags) {
        List<TabItem> tabs = new ArrayList<>();
        // Id 0 and a null tag mark the "全部" tab; createFragment picks its page by the null tag.
        tabs.add(new CategoryTab(0, "全部", null));
        // With null or empty tags the list holds just the "全部" tab.
        if (tags != null) {
            for (IotCategoryTag tag : tags) {
                tabs.add(new CategoryTab(tag.getId(), tag.getTitle(), tag));
            }
        }
        return tabs;
    }

    private static class CategoryTab implements TabItem {

        private final long id;
        private final String title;
        private final IotCategoryTag tag;

        CategoryTab(long id, String title, IotCategoryTag tag) {
            this.id = id;
            this.title = title;
            this.tag = tag;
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
            if (tag == null) {
                return CategoryAllItemFragmentH.newInstance();
            }
            // Tag tabs always list all albums (paid false) and ignore params.
            return CategoryHostFragmentH.newInstance(tag.getTitle(), tag.getId(), false);
        }
    }
}
