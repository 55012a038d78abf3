// Stand-in for the open SDK's login request: asks the server for a login QR code.
package com.ximalaya.ting.android.opensdk.login.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.opensdk.constants.HostSetting;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.HttpRequest;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;
import com.ximalaya.ting.android.opensdk.login.model.BitmapResponse;
import com.ximalaya.ting.android.opensdk.util.m;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginRequest {

    public static Map<String, String> buildQrCodeParams() {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", CommonRequest.getInstance().a());
        params.put("device_id", CommonRequest.getInstance().getDeviceId());
        params.put("nonce", DataTransfer.generateNonce(9));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /**
     * The server answers {"qrcode_id": ..., "img": base64 image}; the id is kept for the login
     * check (login.request.b_2) and the image is reported.
     */
    public static void requestQrCode(final Context context, Map<String, String> params,
                                     IDataCallBack<BitmapResponse> callback) throws RequestException {
        String url = HostSetting.apply(HostSetting.SDK_HOST + "/opensdk/oauth2/qrcode");
        CommonRequest.send(HttpRequest.get(url, params).build(), callback, new CommonRequest.IRequestCallBack<BitmapResponse>() {
            @Override
            public BitmapResponse success(String response) throws Exception {
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                m.a(context).a("QR_CODE_ID", json.get("qrcode_id").getAsString());
                byte[] image = Base64.decode(json.get("img").getAsString(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                if (bitmap == null) {
                    throw new IOException("qrcode image unreadable");
                }
                return new BitmapResponse(bitmap);
            }
        });
    }
}
