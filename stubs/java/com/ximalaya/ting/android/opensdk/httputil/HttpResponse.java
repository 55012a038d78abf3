// Stand-in for the open SDK's HTTP response wrapper and its JSON parse helper.
package com.ximalaya.ting.android.opensdk.httputil;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

public class HttpResponse {

    private final Response response;
    private String body;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.code();
    }

    /** The body is read once and kept. */
    public String getBody() throws IOException {
        if (body == null) {
            body = response.body() == null ? "" : response.body().string();
        }
        return body;
    }

    public static Object a(Type type, String json) {
        return new Gson().fromJson(json, type);
    }
}
