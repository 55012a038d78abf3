/*
 * Builds but does not send an OkHttp POST whose form body carries code plus any extra fields.
 */
package com.ximalaya.ting.android.ecarx.mcapi;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.httputil.RequestException;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 用会员中心的授权码换取车机账号令牌的 POST 请求
 */
public class TokenRequest {

    public static Request.Builder create(String url, String code, Map<String, String> optional) throws RequestException {
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        // An empty URL, or one HttpUrl cannot parse, ends here as a RequestException built from
        // code 1001.
        if (httpUrl == null) {
            throw RequestException.fromCode(1001);
        }
        FormBody.Builder body = new FormBody.Builder().add("code", code);
        if (optional != null) {
            for (Map.Entry<String, String> entry : optional.entrySet()) {
                // Entries with null values are dropped; the other fields follow code in the map's
                // iteration order.
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Request.Builder().url(httpUrl).post(body.build());
    }
}
