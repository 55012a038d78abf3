/*
 * Runs TestMainActivity's two buttons: the VIP notice popup, which "我知道了" closes, and the user
 * agreement, whose "我不同意" finishes the activity.
 */
package com.ximalaya.ting.android.car;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.car.test.TestMainActivity;

import org.junit.Test;

/** The test screen's two buttons, and declining the agreement exits. */
public class TestScreenTest extends AppScreen {

    @Test
    public void buttonsOpenVipNoticeAndAgreementWhoseDeclineExits() {
        TestMainActivity activity = launch(TestMainActivity.class);

        click("测试弹窗");
        assertTrue(texts().contains("【VIP购买须知】"));
        click("我知道了");
        assertFalse(texts().contains("【VIP购买须知】"));

        click("用户协议");
        assertTrue(texts().contains("这是车载协议"));
        // The agreement being shown must not finish the activity on its own; only the decline
        // does.
        assertFalse(activity.isFinishing());
        click("我不同意");
        assertTrue(activity.isFinishing());
    }
}
