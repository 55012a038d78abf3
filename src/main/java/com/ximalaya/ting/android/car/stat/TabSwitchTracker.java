/*
 * Sends a "tabSwitch" event each time a ViewPager or ViewPager2 selects a page, with one overload
 * per pager type. Each listener remembers whether a drag began since the last selection. The
 * action is "scroll" after a drag and "click" for any other selection, such as setCurrentItem. The
 * position sent is the pager's current item. Calling an overload twice on the same pager attaches
 * two listeners, so each switch is then reported twice.
 */
package com.ximalaya.ting.android.car.stat;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceTracker;

public class TabSwitchTracker {

    public static void trackTabSwitch(ViewPager viewPager, TraceTracker tracker) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Set on SCROLL_STATE_DRAGGING and cleared only after a selection, so a drag that
            // snaps back without changing page still marks the next selection as "scroll".
            private boolean dragging = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (dragging) {
                    TraceBuilder builder = tracker.newTraceBuilder();
                    builder.setPageId(StatEvents.emptyString());
                    builder.setAction("scroll");
                    builder.setEvent("tabSwitch");
                    // Reads getCurrentItem from the pager rather than the callback's position
                    // argument.
                    builder.put("position", viewPager.getCurrentItem());
                    builder.send();
                } else {
                    TraceBuilder builder = tracker.newTraceBuilder();
                    builder.setPageId(StatEvents.emptyString());
                    builder.setAction("click");
                    builder.setEvent("tabSwitch");
                    builder.put("position", viewPager.getCurrentItem());
                    builder.send();
                }
                // Reset after every selection so the next one is classified afresh.
                dragging = false;
            }
        });
    }

    public static void trackTabSwitch(ViewPager2 viewPager, TraceTracker tracker) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Same drag flag as the ViewPager version; OnPageChangeCallback is a class, so the
            // unused scroll method need not be overridden.
            private boolean dragging = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (dragging) {
                    TraceBuilder builder = tracker.newTraceBuilder();
                    builder.setPageId(StatEvents.emptyString());
                    builder.setAction("scroll");
                    builder.setEvent("tabSwitch");
                    builder.put("position", viewPager.getCurrentItem());
                    builder.send();
                } else {
                    TraceBuilder builder = tracker.newTraceBuilder();
                    builder.setPageId(StatEvents.emptyString());
                    builder.setAction("click");
                    builder.setEvent("tabSwitch");
                    builder.put("position", viewPager.getCurrentItem());
                    builder.send();
                }
                dragging = false;
            }
        });
    }
}
