package com.ximalaya.ting.android.car.carbusiness.module.user;

import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

/**
 * Told by LoginManager, on the main thread, when the logged-in user changes.
 */
public interface LoginStateListener {

    void onLogin(LoginInfoModel loginInfo);

    void onLogout(LoginInfoModel oldInfo);

    void onUserChange(LoginInfoModel oldInfo, LoginInfoModel newInfo);

    /** The same user's info was updated. */
    void refreshLoginInfo(LoginInfoModel loginInfo);
}
