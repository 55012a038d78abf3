package com.ximalaya.ting.android.car.business.module.home.mine.event;

import com.ximalaya.ting.android.car.event.bus.EventBusHelper;

/**
 * Events of the mine page, posted on the event bus.
 */
public class MineEvents {

    /**
     * Coupons were received, so the coupon wallet reloads.
     */
    public static class CouponReceived {
    }

    public static void onCouponReceived() {
        EventBusHelper.post(new CouponReceived());
    }
}
