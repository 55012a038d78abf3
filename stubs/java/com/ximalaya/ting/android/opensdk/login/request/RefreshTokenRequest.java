// Stand-in for the open SDK's token refresh: renews the session with the stored refresh token.
package com.ximalaya.ting.android.opensdk.login.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;
import com.ximalaya.ting.android.opensdk.login.model.LoginResponse;
import com.ximalaya.ting.android.opensdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class RefreshTokenRequest {

    private static final RefreshTokenRequest INSTANCE = new RefreshTokenRequest();

    public static RefreshTokenRequest d() {
        return INSTANCE;
    }

    public void b() {
        final DataTransfer session = DataTransfer.getInstance();
        final String refreshToken = session.getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            return;
        }
        CommonRequest common = CommonRequest.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        params.put("client_id", common.a());
        params.put("client_secret", common.b());
        params.put("device_id", common.getDeviceId());
        try {
            CommonRequest.send(a_2.a(com.ximalaya.ting.android.opensdk.login.constant.a_2.a(), params, common.b(), true).build(),
                    new IDataCallBack<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse response) {
                            if (response == null || TextUtils.isEmpty(response.getAccess_token())) {
                                return;
                            }
                            String uid = response.getUid() > 0 ? String.valueOf(response.getUid()) : session.getUid();
                            String refresh = TextUtils.isEmpty(response.getRefresh_token()) ? refreshToken : response.getRefresh_token();
                            session.saveLoginInfo(response.getAccess_token(), refresh, response.getExpires_in(), uid);
                        }

                        @Override
                        public void onError(HttpError httpError) {
                            Logger.log(new RequestException(httpError.getCode(), httpError.getMessage()));
                        }
                    },
                    new CommonRequest.IRequestCallBack<LoginResponse>() {
                        @Override
                        public LoginResponse success(String response) {
                            return new Gson().fromJson(response, LoginResponse.class);
                        }
                    });
        } catch (RequestException e) {
            Logger.log(e);
        }
    }
}
