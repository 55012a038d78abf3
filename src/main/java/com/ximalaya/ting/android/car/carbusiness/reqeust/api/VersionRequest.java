/*
 * Asks the smart-device API host which page route to open for the running app version, and passes
 * the decoded string to the callback.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.api;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;

import java.util.HashMap;

public class VersionRequest {

    /**
     * 当前版本要打开的页面路由（app_version 随公共参数发送），没有时为 null
     */
    public static void getVersionRoute(ResultCallback<String> callback) {
        // The path is appended to the host here rather than taken from ApiUrls. Gson decodes a
        // JSON string value, and a JSON null gives a null route.
        CarHttpClient.getInstance().get(ApiUrls.HostUrls.smartDeviceApiHost() + "/customized/version-route", new HashMap<>(), callback,
                response -> new Gson().fromJson(response, String.class));
    }
}
