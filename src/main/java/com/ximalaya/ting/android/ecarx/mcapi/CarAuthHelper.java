/*
 * Starts the member-center SDK and asks it for the user's info, storing the time the request went
 * out. EcarxModule.init calls start first and then calls requestUserInfo when no one is logged in.
 * When the SDK reports support, start also registers a receiver for a logout broadcast. On that
 * broadcast the receiver clears the stored union id and resets the stored age, and for accounts
 * marked as auto-login it also logs out the data layer and clears the login info.
 */
package com.ximalaya.ting.android.ecarx.mcapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import membercenter.api.AuthRequest;
import membercenter.api.MemberCenterApi;

public class CarAuthHelper {

    /**
     * Assigned in initMcApi only when the SDK reports support, so it stays null otherwise.
     */
    private static LogoutReceiver logoutReceiver;

    public static void requestUserInfo() {
        AuthRequest request = new AuthRequest();
        request.scope = "get_user_info";
        MemberCenterApiFactory.getInstance().sendRequest(request);
        // The time is stored in milliseconds as soon as the request is handed to the SDK; the
        // reply comes back later, not here, so this marks the attempt rather than its success.
        PreferenceUtil.putLong("LAST_AUTH_TIME", System.currentTimeMillis());
    }

    public static void start() {
        initMcApi();
    }

    private static void initMcApi() {
        MemberCenterApi memberCenterApi = MemberCenterApiFactory.getInstance();
        memberCenterApi.setLogEnabled(true);
        memberCenterApi.registerApp("YOUR_APP_ID");
        // Logging setup and app registration run before the support check; only the logout
        // receiver depends on it.
        if (MemberCenterApiFactory.isSupported()){
            Log.w("TingCarApplication", "MCAppSupportAPI Version: " + memberCenterApi.getSdkVersion());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("receiver.csp.logout.action");
            logoutReceiver = new LogoutReceiver();
            AppContext.getContext().registerReceiver(logoutReceiver, intentFilter);
        }
    }

    private static class LogoutReceiver extends BroadcastReceiver {
        /**
         * Looked up once, when the receiver is constructed, and reused for every broadcast.
         */
        private LoginManager userManager = ServiceLocator.get(LoginManager.class);

        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null String throws NullPointerException, so a missing intent or action
            // returns early.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            switch (intent.getAction()) {
                case "receiver.csp.logout.action"://---------------------[auth logout ]------------------
                    // Every logout writes 28 and clears the union id; for auto-login accounts the
                    // branch below then overwrites the age with 0.
                    PreferenceUtil.putInt("gid_age", 28);
                    PreferenceUtil.putString("union_id", "");
                    //如果是自动登录的用户
                    if (PreferenceUtil.getBoolean("IS_AUTO_LOGIN")) {
                        // IS_AUTO_LOGIN is set to true by GidAuthClient.simpleLogin after a
                        // successful login, so only those sessions are logged out and cleared
                        // here.
                        PreferenceUtil.putInt("gid_age", 0);
                        DataTransfer.getInstance().logout();
                        userManager.updateLoginInfo((LoginInfoModel) null);
                    }
                    break;
            }
        }
    }

}
