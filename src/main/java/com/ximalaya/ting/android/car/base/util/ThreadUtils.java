package com.ximalaya.ting.android.car.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * Runs work on the main thread, now, later or when its queue is idle.
 */
public class ThreadUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void addIdleHandler(MessageQueue.IdleHandler handler) {
        Looper.getMainLooper().getQueue().addIdleHandler(handler);
    }

    public static void removeIdleHandler(MessageQueue.IdleHandler handler) {
        Looper.getMainLooper().getQueue().removeIdleHandler(handler);
    }
}
