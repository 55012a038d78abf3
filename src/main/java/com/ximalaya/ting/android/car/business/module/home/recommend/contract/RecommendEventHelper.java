/*
 * Posts a new empty RecommendEvent on the shared event bus as a plain signal.
 */
package com.ximalaya.ting.android.car.business.module.home.recommend.contract;

import com.ximalaya.ting.android.car.event.bus.EventBusHelper;

public final class RecommendEventHelper {

    public static void post() {
        EventBusHelper.post(new RecommendEvent());
    }
}
