package com.ximalaya.ting.android.car.business.module.home;

import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle1;
import com.ximalaya.ting.android.car.test.TestMainActivity;
import com.ximalaya.ting.android.ecarx.R;

/**
 * The launcher: TestMainActivity's start-up, intents, receiver and back handling, with
 * MainFragmentH as the root fragment, the route that FragmentUtils looks up.
 */
public class MainActivity extends TestMainActivity {

    @Override
    protected void showMainFragment() {
        if (findFragment(MainFragmentH.class) == null) {
            loadRootFragment(R.id.fl_container, MainFragmentH.newInstance());
        }
        showLoginExpireDialog();
    }

    /**
     * Shown only while PRE_LOGIN_EXPIRE is true; both answers reset it.
     */
    private void showLoginExpireDialog() {
        if (!PreferenceUtil.getBoolean("PRE_LOGIN_EXPIRE", false)) {
            return;
        }
        NormalDialogStyle1 dialog = new NormalDialogStyle1(this);
        dialog.setContent("您的登录身份已过期，请重新登录");
        dialog.setCancelText("取消登录", "登录失效弹框-取消登录");
        dialog.setConfirmText("前往登录", "登录失效弹框-前往登录");
        dialog.setCallback(new PreLoginExpireHandler(this));
        dialog.enqueueForShow();
    }
}
