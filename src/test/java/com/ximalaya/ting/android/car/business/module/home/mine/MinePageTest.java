/*
 * Extends FreshInstall rather than HomeScreen, so each test starts from launchHome and moves with
 * tap and clickId. The tab test steps through every mine tab in one run. The login test checks the
 * guest state, logs in with loginByQr, then logs out and expects the guest state again.
 */
package com.ximalaya.ting.android.car.business.module.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.car.FreshInstall;
import com.ximalaya.ting.android.car.carbusiness.module.history.ListenPreferenceStore;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.ecarx.R;

import contentserver.ContentServer;

import java.util.List;

import org.junit.Test;

/** The mine page from the home screen's mine icon, its tabs, QR login and logout. */
public class MinePageTest extends FreshInstall {

    @Test
    public void mineTabsShowCouponsPreferenceCacheVersionFeedbackAndAgreement() {
        launchHome();
        clickId(R.id.iv_mine);
        tap("优惠券包");
        assertTrue(texts().contains("前往登录"));
        tap("收听偏好");
        // The preference is read before the switch, so the test holds for whichever state the
        // store starts in: one click must flip it.
        boolean enabled = ListenPreferenceStore.getInstance().isEnabled();
        clickId(R.id.switch_listen_preference);
        assertEquals(!enabled, ListenPreferenceStore.getInstance().isEnabled());
        tap("清理缓存");
        assertTrue(texts().contains("缓存大小：0.0MB"));
        tap("查看版本");
        assertTrue(texts().contains("当前版本：V1.0.0"));
        tap("我要反馈");
        assertTrue(texts().contains("微信扫码，反馈问题与建议"));
        tap("用户协议");
        assertTrue(texts().contains("用户协议与隐私政策"));
    }

    @Test
    public void qrLoginWaitsForThePhoneThenShowsTheUserUntilLogout() {
        launchHome();
        clickId(R.id.iv_mine);
        tap("账号信息");
        pass(4);
        assertTrue(texts().contains("请使用手机App扫码登录"));
        assertFalse(LoginManager.getInstance().isLogin());
        // The QR login page must have fetched its code from the content server, as seen in the
        // server's request log.
        assertTrue(ContentServer.received().toString().contains("GET /opensdk/oauth2/qrcode/login"));

        loginByQr();
        assertTrue("the server's nickname and VIP state", texts().containsAll(List.of("车主小林", "普通用户")));
        assertTrue(LoginManager.getInstance().isLogin());

        tap("退出登录");
        tap("退出登录");
        assertFalse(LoginManager.getInstance().isLogin());
        assertTrue(texts().contains("请使用手机App扫码登录"));
    }
}
