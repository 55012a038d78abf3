/*
 * Listens to the pre-login-expired dialog: confirming opens the login fragment, and either button
 * sets the PRE_LOGIN_EXPIRE preference back to false.
 */
package com.ximalaya.ting.android.car.business.module.home;

import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle1;

class PreLoginExpireHandler implements NormalDialogStyle1.NormalDialogListener {

    PreLoginExpireHandler(MainActivity activity) {}

    @Override
    public void onConfirm() {
        FragmentUtils.showLoginFragment();
        // Cleared after the login screen is requested, exactly as on cancel.
        PreferenceUtil.putBoolean("PRE_LOGIN_EXPIRE", false);
    }

    @Override
    public void onCancel() {
        PreferenceUtil.putBoolean("PRE_LOGIN_EXPIRE", false);
    }
}
