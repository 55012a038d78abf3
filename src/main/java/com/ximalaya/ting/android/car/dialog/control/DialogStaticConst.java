package com.ximalaya.ting.android.car.dialog.control;

/**
 * Which start-up popups may still be shown in this run. Each is shown at most once until reset().
 */
public class DialogStaticConst {
    public static boolean showSendVip = true;
    public static boolean showActivity = true;
    public static boolean showContinueListenLogin = true;
    public static boolean showContinueListenUnlogin = true;
    public static boolean showSubscribeNews = true;
    // 直接继续播放，不弹框
    public static boolean showDirectContinueListen = false;

    public static void reset() {
        showSendVip = true;
        showActivity = true;
        showContinueListenLogin = true;
        showContinueListenUnlogin = true;
        showSubscribeNews = true;
        showDirectContinueListen = false;
    }

    /**
     * Another user's subscriptions may have updates, so that popup may show again.
     */
    public static void onLoginStateChanged() {
        showSubscribeNews = true;
    }

    /**
     * A login started from the coupon popup (from id 30) has handled the activity.
     */
    public static void onLoginFrom(int fromId) {
        if (fromId == 30) {
            showActivity = false;
        }
    }
}
