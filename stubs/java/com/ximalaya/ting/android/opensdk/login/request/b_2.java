// Stand-in for the open SDK's (obfuscated) QR-code login: asks the server whether the QR code was confirmed.
package com.ximalaya.ting.android.opensdk.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.constants.HostSetting;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.HttpRequest;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;
import com.ximalaya.ting.android.opensdk.login.model.LoginResponse;
import com.ximalaya.ting.android.opensdk.util.m;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

    /** Reports the session once the QR code from LoginRequest.requestQrCode is confirmed, else the server's error. */
    public static void a(Context context, IDataCallBack<LoginResponse> callback) throws RequestException {
        String qrCodeId = m.a(context).a("QR_CODE_ID");
        if (TextUtils.isEmpty(qrCodeId)) {
            throw new RequestException(1008, "no qrcode requested");
        }
        Map<String, String> params = new HashMap<>();
        params.put("qrcode_id", qrCodeId);
        params.put("client_id", CommonRequest.getInstance().a());
        params.put("device_id", CommonRequest.getInstance().getDeviceId());
        params.put("nonce", DataTransfer.generateNonce(9));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String url = HostSetting.apply(HostSetting.SDK_HOST + "/opensdk/oauth2/qrcode/login");
        CommonRequest.send(HttpRequest.get(url, params).build(), callback, new CommonRequest.IRequestCallBack<LoginResponse>() {
            @Override
            public LoginResponse success(String response) {
                return new Gson().fromJson(response, LoginResponse.class);
            }
        });
    }
}
