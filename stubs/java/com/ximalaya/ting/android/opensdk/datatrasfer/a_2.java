// Stand-in for the open SDK's (obfuscated) login call runner: sends a built login request.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;

import java.util.Map;

import okhttp3.Request;

public class a_2 {

    /** Sends request; params, secret and url are what it was built from. */
    public static void a(Request request, IHttpCallBack callBack, Map<String, String> params, String secret, String url) {
        BaseCall.getInstance().enqueue(request, callBack);
    }
}
