package com.ximalaya.ting.android.car.event.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's default EventBus; register only subscribers that have an @Subscribe method.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
