/*
 * Runs a two-step login. First requestAuth builds a form-encoded request from the caller's
 * parameters through a_2.b in the login request package and hands it to executeCall. On a
 * response, handleAuthCallback reads the code query parameter from that response's request URL and
 * builds a second request against redirectUrl with grant_type authorization_code. executeTokenCall
 * then parses that reply into a LoginResponse for the caller's IDataCallBack. Both requests are
 * handed to a_2.a in the datatrasfer package, and the static authCallbackUrl and redirectUrl are
 * read but never changed here.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.api;

import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.opensdk.constants.HostSetting;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.opensdk.httputil.HttpResponse;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;
import com.ximalaya.ting.android.opensdk.login.model.LoginResponse;
import com.ximalaya.ting.android.opensdk.login.request.a_2;

import okhttp3.Response;
import okhttp3.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginAuthRequest {

    /**
     * The address is computed once when the class is initialized, so later changes to what
     * HostSetting.apply reads do not reach this field.
     */
    private static String authCallbackUrl = HostSetting.apply("https://api.audio-platform.example/xy-os-console/xy-os-ucenter/account/auth-callback/");

    /**
     * Public and non-final: AccountRequest reads it, and reassigning it also moves the target of
     * the token request built in handleAuthCallback.
     */
    public static String redirectUrl = "" + authCallbackUrl;



    /**
     * 发起授权请求
     *
     * @param baseUrl       请求地址
     * @param requestParams 请求参数
     */
    public static void requestAuth(String baseUrl, Map<String, String> requestParams, final IDataCallBack<LoginResponse> callback) {
        Request httpRequest;

        // Building can fail before any network traffic. Each failure path calls onError at most
        // once and returns, so executeCall only ever receives a built request.
        try {
            final Request.Builder builder = a_2.b(
                    baseUrl,
                    requestParams,
                    CommonRequest.getInstance().b(),
                    true
            );

            // The header is set on the builder before build() so that it is part of the Request;
            // the token request sets the same header.
            builder.header("Content-Type", "application/x-www-form-urlencoded");

            httpRequest = builder.build();

        } catch (RequestException e) {
            if (callback != null) {
                // A RequestException keeps its own error code in the HttpError. Any other
                // exception falls to the next handler and is reported with -1.
                HttpError httpError = new HttpError(e.getErrorCode(), e.getMessage());
                callback.onError(httpError);
            }
            return;

        } catch (Exception e) {
            e.printStackTrace();
            httpRequest = null;
            if (callback != null) {
                HttpError httpError = new HttpError(-1, e.getMessage());
                callback.onError(httpError);
            }
            return;
        }

        // Reached only when httpRequest was built. baseUrl and requestParams travel along because
        // the executing call takes them as well.
        executeCall(baseUrl, requestParams, callback, httpRequest);
    }

    private static void executeCall(String baseUrl, final Map<String, String> requestParams, final IDataCallBack<LoginResponse> callback, Request httpRequest) {

        // The body of this response is not parsed. A response only supplies the code from its URL
        // to handleAuthCallback, and failures go to CommonRequest.r.a with the caller's callback.
        com.ximalaya.ting.android.opensdk.datatrasfer.a_2.a(
                httpRequest,
                new IHttpCallBack() {
                    @Override
                    public void onFailure(HttpError error) {
                        CommonRequest.r.a(error, callback);
                    }

                    @Override
                    public void onResponse(Response response) {

                        handleAuthCallback(response, callback);
                    }
                },
                requestParams,
                CommonRequest.getInstance().b(),
                baseUrl
        );
    }

    /**
     * 读取授权回调中的code，再用它换取登录信息
     *
     * @param response
     * @param callback
     */
    private static void handleAuthCallback(Response response, IDataCallBack<LoginResponse> callback) {

        try {
            // In OkHttp, response.request() is the request that produced this response, which is
            // the last one after any redirects, so the code is read from the final address.
            // queryParameter returns null when no code parameter is present.
            String code = response.request().url().queryParameter("code");

            HashMap<String, String> params = new HashMap<>();
            Request httpRequest;
            try {
                // The token form pairs the code with client_id, client_secret, device_id and
                // grant_type authorization_code.
                params.put("client_id", CommonRequest.getInstance().a());
                params.put("client_secret", CommonRequest.getInstance().b());
                params.put("device_id", CommonRequest.getInstance().getDeviceId());
                params.put("grant_type", "authorization_code");
                params.put("code", code);

                // Unlike requestAuth, which gets its builder from a_2.b, this builder comes from
                // a_2.a and is given redirectUrl as its address.
                final Request.Builder builder = a_2.a(
                        redirectUrl,
                        params,
                        CommonRequest.getInstance().b(),
                        true
                );

                builder.header("Content-Type", "application/x-www-form-urlencoded");

                httpRequest = builder.build();
            } catch (RequestException e) {
                if (callback != null) {
                    HttpError httpError = new HttpError(e.getErrorCode(), e.getMessage());
                    CommonRequest.r.a(httpError, callback);
                }
                return;

            } catch (Exception e) {
                e.printStackTrace();
                // Build failures other than RequestException carry no error code of their own, so they are
                // reported with -1.
                if (callback != null) {
                    HttpError httpError = new HttpError(-1, e.getMessage());
                    CommonRequest.r.a(httpError, callback);
                }
                return;
            }
            // Runs only after a successful build, since both catch blocks return.
            executeTokenCall(httpRequest, params, callback);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void executeTokenCall(Request httpRequest, HashMap params, IDataCallBack<LoginResponse> callback) {

        com.ximalaya.ting.android.opensdk.datatrasfer.a_2.a(
                httpRequest,
                new IHttpCallBack() {
                    @Override
                    public void onFailure(HttpError error) {
                        CommonRequest.r.a(error, callback);
                    }

                    @Override
                    public void onResponse(Response response) {
                        HttpResponse httpResponse;
                        String contentString = null;
                        try {
                            // Reading the body can throw IOException. That failure is reported
                            // with code -1 and stops before any parsing.
                            httpResponse = new HttpResponse(response);
                            contentString = httpResponse.getBody();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                HttpError httpError = new HttpError(-1, e.getMessage());
                                CommonRequest.r.a(httpError, callback);
                            }

                            return;
                        }

                        // The whole body is parsed into LoginResponse with JsonUtils, and the
                        // result is passed with the callback to CommonRequest.r.a.
                        LoginResponse result = JsonUtils.fromJson(
                                contentString, LoginResponse.class
                        );

                        if (callback != null) {
                            CommonRequest.r.a(callback, result);
                        }
                    }
                },
                params,
                CommonRequest.getInstance().b(),
                com.ximalaya.ting.android.opensdk.login.constant.a_2.a()
        );
    }

}
