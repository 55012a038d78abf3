/*
 * Turns a member-center authorization code into a logged-in session through three chained
 * asynchronous HTTP steps. requestAccessToken exchanges the code for an open id and access token.
 * fetchGidInfo trades those for an account record. simpleLogin uses that record's token for an SSO
 * login, parses the returned redirect, and saves the login info, profile preferences and age. An
 * empty code returns silently; after that, each failure branch posts LoginResultEvent(false) on
 * EventBus, and only the end of simpleLogin's success path posts true.
 */
package com.ximalaya.ting.android.ecarx.mcapi;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.ecarx.mcapi.model.GidBean;
import com.ximalaya.ting.android.ecarx.mcapi.model.GidTokenBean;
import com.ximalaya.ting.android.opensdk.constants.HostSetting;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;
import com.ximalaya.ting.android.opensdk.httputil.HttpRequest;
import com.ximalaya.ting.android.opensdk.httputil.HttpResponse;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

import okhttp3.Response;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class GidAuthClient {
    private static final String TAG = "EcarXRequest";

    public static void requestAccessToken(String code) {

        // No LoginResultEvent is posted here, so a listener gets no result for an empty code.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Extra form fields sent together with the code through TokenRequest.
        Map<String, String> optional = new HashMap<>();
        optional.put("packageName", "com.ximalaya.ting.android.ecarx");
        optional.put("authorize_type", "token");
        //签名值
        final String SIGN_VALUE = "YOUR_SIGNING_CERT_SHA1";
        optional.put("checkCode", SIGN_VALUE);

        Request request;
        try {
            // The endpoint is passed through HostSetting.apply before the request is built.
            request = TokenRequest.create(HostSetting.apply("https://api.carauth.example/auth_center/oauth2/access_token/YOUR_APP_ID"),
                    code, optional)
                    .build();
        } catch (RequestException e) {
            // A failure to build the request counts as a failed login.
            e.printStackTrace();
            EventBus.getDefault().post(new LoginResultEvent(false));
            return;
        }

        BaseCall.getInstance().execute(request, new IHttpCallBack() {
            @Override
            public void onFailure(HttpError httpError) {
                EventBus.getDefault().post(new LoginResultEvent(false));
            }

            @Override
            public void onResponse(Response response) {
                HttpResponse httpResponse = new HttpResponse(response);
                // Only status 200 is parsed; any other status posts false and logs the code.
                if (httpResponse.getStatusCode() == 200) {
                    try {
                        String body = httpResponse.getBody();
                        // A null bean is treated as failure; a parse exception is caught below and
                        // also posts false.
                        GidTokenBean bean = new Gson().fromJson(body, GidTokenBean.class);
                        if (bean == null) {
                            EventBus.getDefault().post(new LoginResultEvent(false));
                            return;
                        }
                        String openId = bean.getOpenId();
                        // union_id is stored only for a non-empty open id; fetchGidInfo then
                        // rejects an empty open id or token with error code -2, which also ends in
                        // false.
                        if (!TextUtils.isEmpty(openId)) {
                            PreferenceUtil.putString("union_id", openId);
                        }
                        fetchGidInfo(bean.getOpenId(), bean.getAccessToken(), new IDataCallBack<GidBean>() {
                            @Override
                            public void onSuccess(GidBean gidBean) {
                                if (gidBean != null) {
                                    simpleLogin(gidBean);
                                } else {
                                    EventBus.getDefault().post(new LoginResultEvent(false));
                                }
                            }

                            @Override
                            public void onError(HttpError httpError) {
                                EventBus.getDefault().post(new LoginResultEvent(false));
                                Log.w(TAG, "onError: " + httpError.getMessage());
                                Log.w(TAG, "getMainToken onError: " + httpError.getCode());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new LoginResultEvent(false));
                    }
                } else {
                    EventBus.getDefault().post(new LoginResultEvent(false));
                    Log.w(TAG, "getStatusCode onError: " + httpResponse.getStatusCode());
                }

            }
        });
    }

    /**
     * Requires a non-empty token and a non-zero id from the account record; otherwise it posts
     * false without making a network call.
     */
    public static void simpleLogin(GidBean gidBean) {
        final String token = gidBean.getToken();
        final long id = gidBean.getId();
        if (TextUtils.isEmpty(token) || id == 0) {
            Log.w(TAG, "replaceToken: token is null or uid :" + id);
            EventBus.getDefault().post(new LoginResultEvent(false));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The same redirect prefix is stripped from the response below and stored with the SSO
        // code, so the three values must match.
        params.put("redirect_uri", "http://www.audio.example");
        params.put("sso_code", token);

        CommonRequest.ssoLogin(params, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    Log.w(TAG, "simpleLogin  s:" + s);
                    EventBus.getDefault().post(new LoginResultEvent(false));
                    return;
                }
                s = s.replace("http://www.audio.example#", "");
                String[] split = s.split("&");
                String expiresIns = "";
                String accessToken = "";
                for (String mSplit : split) {
                    if (mSplit.contains("access_token=")) {
                        accessToken = mSplit.replace("access_token=", "");
                    } else if (mSplit.contains("expires_in=")) {
                        expiresIns = mSplit.replace("expires_in=", "");
                    }
                }
                long expiresIn;
                // A missing or non-numeric expires_in becomes 0, which fails the check below.
                try {
                    expiresIn = Long.parseLong(expiresIns);
                } catch (NumberFormatException e) {
                    expiresIn = 0;
                }
                // id > 0 also rejects negative ids, which pass the non-zero check above.
                if (!TextUtils.isEmpty(accessToken) && expiresIn > 0 && id > 0) {
                    // Stores the access token, expiry and uid (as a string) with the data layer,
                    // then the SSO code with the redirect prefix.
                    DataTransfer.getInstance().saveLoginInfo(accessToken, "", expiresIn, String.valueOf(id));
                    DataTransfer.getInstance().saveSsoCode(token, "http://www.audio.example");
                } else {
                    Log.w(TAG, "simpleLogin  s:" + s);
                    EventBus.getDefault().post(new LoginResultEvent(false));
                    return;
                }

                LoginInfoModel loginInfoModel = new LoginInfoModel();
                loginInfoModel.setUid(id);
                loginInfoModel.setNickname(gidBean.getNickName());
                loginInfoModel.setLargeLogo(gidBean.getAvatarUrl());
                loginInfoModel.setMiddleLogo(gidBean.getAvatarUrl());
                loginInfoModel.setSmallLogo(gidBean.getAvatarUrl());
                loginInfoModel.setVip(gidBean.isVip());

                // Avatar and nickname are kept in preferences. IS_AUTO_LOGIN marks this session so
                // that CarAuthHelper's logout receiver clears it.
                PreferenceUtil.putString("GKUI_AVATAR", gidBean.getAvatarUrl());
                PreferenceUtil.putString("GKUI_NICK_NAME", gidBean.getNickName());
                PreferenceUtil.putBoolean("IS_AUTO_LOGIN", true);

                LoginManager userManager = ServiceLocator.get(LoginManager.class);
                userManager.updateLoginInfo(loginInfoModel);

                // An age of 0 from the server is replaced by 28, the same value CarAuthHelper
                // writes on logout.
                int age = gidBean.getAge();
                if (age == 0)
                    age = 28;
                Log.w(TAG, "age:" + age);
                PreferenceUtil.putInt("gid_age", age);
                EventBus.getDefault().post(new LoginResultEvent(true));
            }

            @Override
            public void onError(HttpError httpError) {
                EventBus.getDefault().post(new LoginResultEvent(false));
                Log.w(TAG, "simpleLogin onError :" + httpError.getMessage());
                Log.w(TAG, "simpleLogin onError :" + httpError.getCode());
            }
        });
    }

    /**
     * Parameter and build errors call the callback synchronously on the caller's thread; network
     * results arrive later from BaseCall.
     */
    private static void fetchGidInfo(String openId, String accessToken, IDataCallBack<GidBean> callback) {
        Request request;
        try {
            if(TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)){
                callback.onError(new HttpError(-2,"params error"));
                return;
            }
            Map<String,String> params = new HashMap<>();
            params.put("open_id",openId);
            params.put("geely_access_token",accessToken);
            params.put("env","production");
            // The device id is turned into a string by concatenating it with an empty string.
            params.put("device_id",""+ CommonRequest.getInstance().getDeviceId());
            request = HttpRequest.get(HostSetting.apply("https://api.audio.example/partner/auto-login"), params).build();
        } catch (RequestException e) {
            callback.onError(new HttpError(e.getErrorCode(),e.getMessage()));
            return;
        }
        BaseCall.getInstance().execute(request, new IHttpCallBack() {
            @Override
            public void onFailure(HttpError httpError) {
                if(callback != null) {
                    callback.onError(httpError);
                }
            }

            @Override
            public void onResponse(Response response) {
                if(callback != null) {
                    HttpResponse httpResponse = new HttpResponse(response);
                    // A non-200 status and a parse exception both report code -1, so only the
                    // message tells them apart. A null parse result goes to onSuccess, which the
                    // caller treats as failure.
                    if(httpResponse.getStatusCode() == 200){
                        try{
                            String body = httpResponse.getBody();
                            callback.onSuccess(new Gson().fromJson(body,GidBean.class));
                        }catch (Exception e){
                            e.printStackTrace();
                            callback.onError(new HttpError(-1,"解析失败"));
                        }
                    }else{
                        callback.onError(new HttpError(-1,"网络异常"));
                    }
                }
            }
        });
    }
}
