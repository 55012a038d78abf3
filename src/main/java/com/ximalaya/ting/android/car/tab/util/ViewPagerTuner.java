/*
 * Reduces how many pages a ViewPager2 keeps built: NO_POSITION is -1, the same value as
 * ViewPager2's default offscreen limit, and item prefetch and the view cache on its inner
 * RecyclerView are turned off.
 */
package com.ximalaya.ting.android.car.tab.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerTuner {

    /*
     * 微调 ViewPager 的参数，优化性能
     */
    public static void tuneViewPager(ViewPager2 p) {
        if (p == null) {
            return;
        }
        try {

            p.setOffscreenPageLimit(RecyclerView.NO_POSITION);

            // Child 0 is taken as ViewPager2's inner RecyclerView; a failed cast is caught and its
            // stack trace printed.
            RecyclerView.LayoutManager manager = ((RecyclerView) p.getChildAt(0)).getLayoutManager();
            if (manager != null) {
                manager.setItemPrefetchEnabled(false);
            }

            ((RecyclerView) p.getChildAt(0)).setItemViewCacheSize(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
