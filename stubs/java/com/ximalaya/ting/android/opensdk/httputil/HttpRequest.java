// Stand-in for the open SDK's request builder.
package com.ximalaya.ting.android.opensdk.httputil;

import android.text.TextUtils;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class HttpRequest {

    /** A GET request for url with params in its query. */
    public static Request.Builder get(String url, Map<String, String> params) throws RequestException {
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw RequestException.fromCode(1001);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Request.Builder().url(builder.build()).get();
    }
}
