// Stand-in for the open SDK's HTTP caller: sends requests with OkHttp.
package com.ximalaya.ting.android.opensdk.httputil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseCall {

    private static final BaseCall INSTANCE = new BaseCall();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static BaseCall getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** Sends the request on OkHttp's threads; the callback runs there. */
    public void enqueue(Request request, final IHttpCallBack callBack) {
        if (request == null) {
            callBack.onFailure(new HttpError(1001, "request is null"));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(new HttpError(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callBack.onResponse(response);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Sends the request on the calling thread. */
    public void execute(Request request, IHttpCallBack callBack) {
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            callBack.onFailure(new HttpError(-1, e.getMessage()));
            return;
        }
        try {
            callBack.onResponse(response);
        } finally {
            response.close();
        }
    }
}
