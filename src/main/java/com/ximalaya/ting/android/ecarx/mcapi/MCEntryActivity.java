/*
 * Receives the member-center SDK's reply intent and passes it back to the SDK, which then calls
 * onResponse on this activity. Error code 0 carries an authorization code that goes to
 * GidAuthClient.requestAccessToken. Code -2 records a user cancel, and any other code records a
 * failure. The activity finishes after handling every code.
 */
package com.ximalaya.ting.android.ecarx.mcapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import membercenter.api.AuthResponse;
import membercenter.api.ResponseListener;
import lib.membercenter.core.model.BaseResponse;

public class MCEntryActivity extends Activity implements ResponseListener {

    private void handleIntent() {
        MemberCenterApiFactory.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that handleIntent reads the new reply and not the one the
        // activity was first started with.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void onResponse(BaseResponse response) {
        Log.w("MCEntryActivity", "onResp: errorCode = " + response.errorCode);
        switch (response.errorCode){
            case 0://ecarx获取userInfo成功
                // For code 0 the response is cast to AuthResponse to read its code.
                String token = ((AuthResponse) response).code;
                Log.w("MCEntryActivity", "onResp: token received");
                GidAuthClient.requestAccessToken(token);
                break;
            case -2://user cancelled
                // The cancel count is incremented and stored. LAST_AUTH_IS_USER_CANCEL is set true
                // here and false for other failures, which separates the two cases.
                int gid_cancel_num = PreferenceUtil.getInt("USER_CANCEL_GID_AUTH");
                gid_cancel_num++;
                Log.w("MCEntryActivity", "取消授权");
                ToastUtils.showLong("取消授权");
                PreferenceUtil.putInt("USER_CANCEL_GID_AUTH",gid_cancel_num);
                PreferenceUtil.putBoolean("LAST_AUTH_IS_USER_CANCEL", true);
                EventBus.getDefault().post(new LoginResultEvent(false));
                break;
            default:
                Log.w("MCEntryActivity", "授权失败" );
                ToastUtils.showToast("授权失败");
                PreferenceUtil.putBoolean("LAST_AUTH_IS_USER_CANCEL", false);
                EventBus.getDefault().post(new LoginResultEvent(false));
                break;
        }
        // The activity also finishes on success, while the login continues asynchronously in
        // GidAuthClient and reports through LoginResultEvent.
        finish();
    }

}
