// Stand-in for the open SDK's (obfuscated) signed login request builder.
package com.ximalaya.ting.android.opensdk.login.request;

import com.ximalaya.ting.android.opensdk.httputil.HttpRequest;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;
import com.ximalaya.ting.android.opensdk.util.HashUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Request;

public class a_2 {

    /** A POST of params as a form, with "sig" added when sign is set. */
    public static Request.Builder a(String url, Map<String, String> params, String secret, boolean sign) throws RequestException {
        Request.Builder builder = HttpRequest.get(url, null);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : signed(params, secret, sign).entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        return builder.post(body.build());
    }

    /** A GET with params in the query, with "sig" added when sign is set. */
    public static Request.Builder b(String url, Map<String, String> params, String secret, boolean sign) throws RequestException {
        return HttpRequest.get(url, signed(params, secret, sign));
    }

    /** Non-null params plus sig = md5 of the key-sorted "k=v&..." string followed by the secret. */
    private static Map<String, String> signed(Map<String, String> params, String secret, boolean sign) {
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            }
        }
        Map<String, String> result = new HashMap<>(sorted);
        if (sign) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
            result.put("sig", HashUtil.hash(text + (secret == null ? "" : secret)));
        }
        return result;
    }
}
