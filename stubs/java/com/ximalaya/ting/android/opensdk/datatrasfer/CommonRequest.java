// Stand-in for the open SDK's request entry point: app key, secret and device id, and requests sent with OkHttp.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.constants.HostSetting;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;
import com.ximalaya.ting.android.opensdk.httputil.HttpRequest;
import com.ximalaya.ting.android.opensdk.httputil.HttpResponse;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;
import com.ximalaya.ting.android.opensdk.util.m;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class CommonRequest {

    private static final CommonRequest INSTANCE = new CommonRequest();

    /** Hands results to the callbacks on the main thread. */
    public static final Delivery r = new Delivery();

    private static Context appContext;

    private boolean debug;

    public static CommonRequest getInstance() {
        return INSTANCE;
    }

    /** The running application, else the context handed to a(Context). */
    static Context context() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception e) {
            Log.w("CommonRequest", "no current application", e);
        }
        return appContext;
    }

    public void a(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Sets the device id. */
    public void a(Context context, String deviceId) {
        a(context);
        m.a(context).a("device_id", deviceId);
    }

    public void b(boolean debug) {
        this.debug = debug;
    }

    /** The app key, from the manifest meta-data "app_key". */
    public String a() {
        return metaData("app_key");
    }

    /** The app secret, from the manifest meta-data "app_secret". */
    public String b() {
        return metaData("app_secret");
    }

    private String metaData(String key) {
        Context context = context();
        try {
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String value = bundle == null ? null : bundle.getString(key);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getDeviceId() {
        String deviceId = m.a(context()).a("device_id");
        return deviceId == null ? "" : deviceId;
    }

    /** The device serial number: the device id the app set. */
    public String getSn() throws RequestException {
        String sn = getDeviceId();
        if (TextUtils.isEmpty(sn)) {
            throw RequestException.fromCode(1006);
        }
        return sn;
    }

    /** Cancels every request in flight. */
    public static void v() {
        BaseCall.getInstance().getClient().dispatcher().cancelAll();
    }

    /** GET url with params; a 200 body goes through parser. */
    public static <T> void a(String url, Map<String, String> params, IDataCallBack<T> callback, IRequestCallBack<T> parser) {
        try {
            send(HttpRequest.get(url, params).build(), callback, parser);
        } catch (RequestException e) {
            r.a(new HttpError(e.getErrorCode(), e.getMessage()), callback);
        }
    }

    /** Sends request; a 200 body goes through parser, anything else is reported as an error. */
    public static <T> void send(Request request, final IDataCallBack<T> callback, final IRequestCallBack<T> parser) {
        if (INSTANCE.debug) {
            Log.d("CommonRequest", String.valueOf(request.url()));
        }
        BaseCall.getInstance().enqueue(request, new IHttpCallBack() {
            @Override
            public void onFailure(HttpError httpError) {
                r.a(httpError, callback);
            }

            @Override
            public void onResponse(Response response) {
                HttpResponse httpResponse = new HttpResponse(response);
                try {
                    String body = httpResponse.getBody();
                    if (httpResponse.getStatusCode() != 200) {
                        r.a(toError(httpResponse.getStatusCode(), body), callback);
                        return;
                    }
                    r.a(callback, parser.success(body));
                } catch (Exception e) {
                    r.a(new HttpError(1007, e.getMessage()), callback);
                }
            }
        });
    }

    /** The server's error body, or the status code with the body as message. */
    private static HttpError toError(int status, String body) {
        HttpError error = null;
        try {
            error = new Gson().fromJson(body, HttpError.class);
        } catch (RuntimeException e) {
            Log.w("CommonRequest", "error body is not json: " + body);
        }
        if (error != null && error.getCode() != 0) {
            return error;
        }
        return new HttpError(status, error != null && error.getMessage() != null ? error.getMessage() : body);
    }

    /**
     * Exchanges an sso code (params "sso_code", "redirect_uri") for a session; reports the
     * redirect the server answers with (redirect_uri#access_token=...&expires_in=...).
     */
    public static void ssoLogin(Map<String, String> params, final IDataCallBack<String> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        body.add("client_id", INSTANCE.a());
        body.add("device_id", INSTANCE.getDeviceId());
        Request request = new Request.Builder()
                .url(HostSetting.apply(HostSetting.SDK_HOST + "/opensdk/oauth2/sso-login"))
                .post(body.build())
                .build();
        BaseCall.getInstance().getClient().newBuilder().followRedirects(false).build()
                .newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        r.a(new HttpError(-1, e.getMessage()), callback);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body() == null ? "" : response.body().string();
                        response.close();
                        if (response.isRedirect()) {
                            r.a(callback, response.header("Location"));
                        } else if (response.code() == 200) {
                            r.a(callback, body);
                        } else {
                            r.a(toError(response.code(), body), callback);
                        }
                    }
                });
    }

    public interface IRequestCallBack<T> {
        T success(String response) throws Exception;
    }

    public static class Delivery {

        public void a(final HttpError error, final IDataCallBack<?> callback) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }

        public <T> void a(final IDataCallBack<T> callback, final T result) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }
}
