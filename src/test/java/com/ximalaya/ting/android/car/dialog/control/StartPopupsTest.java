package com.ximalaya.ting.android.car.dialog.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.car.FreshInstall;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.business.module.home.MainActivity;

import org.junit.Test;

/** The start-up popups of DialogControl, one at a time through PopupQueue, in priority order. */
public class StartPopupsTest extends FreshInstall {

    /** The popup on screen: exactly one window above the activity, holding this text. */
    private static void showsOnly(String text) {
        assertEquals(texts().toString(), 2, windows().size());
        assertTrue(texts().toString(), texts().contains(text));
    }

    @Test
    public void loggedOutStartShowsExpiryAgreementVipGiftThenCouponsOneAtATime() {
        // as the last run leaves it when the login has expired
        PreferenceUtil.putBoolean("PRE_LOGIN_EXPIRE", true);
        launch(MainActivity.class);
        showsOnly("您的登录身份已过期，请重新登录");
        tap("取消登录");
        showsOnly("我已同意");
        tap("我已同意");
        showsOnly("赠送VIP福利");
        tap("不再提醒");
        showsOnly("送你两张专辑券");
        tap("✕");
        assertEquals(1, windows().size());
    }

    @Test
    public void loginFromAPopupGoesBeforeTheQueuedCouponAndWhatLoginQueuesWaits() {
        launch(MainActivity.class);
        tap("我已同意");
        tap("前往登录");
        showsOnly("扫码登录");
        loginByQr();
        int shown = 0;
        for (; windows().size() > 1; shown++) {
            assertEquals(texts().toString(), 2, windows().size());
            tap(texts().contains("✕") && texts().contains("立即领取") ? "✕" : "不再提醒");
        }
        assertTrue("the coupon popup, then the subscription one", shown >= 2);
    }
}
