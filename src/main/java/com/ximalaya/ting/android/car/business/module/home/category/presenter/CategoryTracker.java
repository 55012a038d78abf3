/*
 * Sends one view event for the category page under the main page, recording position 0, on each
 * call. It holds no state.
 */
package com.ximalaya.ting.android.car.business.module.home.category.presenter;

import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.stat.StatEvents;

/**
 * 分类页的曝光埋点
 */
public class CategoryTracker {

    public static void onFirstTabVisible() {
        TraceBuilder builder = StatEvents.viewEvent();
        builder.setPage("mainPage");
        builder.setSubPage("mainCategoryPage");
        builder.put("position", 0);
        builder.send();
    }
}
