/*
 * Adds today's date to the logged-in user's pending dates and posts all of them to the server in
 * one request. The pending dates are kept in PreferenceUtil as one comma-joined string, under a
 * key made of a prefix and the user id. They are written before the request, so a failed request
 * leaves them for the next call. A call while logged out does nothing.
 */
package com.ximalaya.ting.android.car.carbusiness.module.upload;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.IOTPostResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Uploads the days the app was used, per user. Days not yet uploaded (offline, logged out, a failed
 * request) are kept and go with the next upload.
 */
public class UploadModule {

    private static final String KEY_PENDING = "upload_login_dates_";

    private static final SingletonHolder<UploadModule> instanceHolder = new SingletonHolder<UploadModule>() {
        @Override
        protected UploadModule create() {
            return new UploadModule();
        }
    };

    public static UploadModule getInstance() {
        return instanceHolder.get();
    }

    private UploadModule() {
    }

    public void startUpload() {
        LoginManager loginManager = LoginManager.getInstance();
        if (!loginManager.isLogin()) {
            return;
        }
        // One key per user, so switching accounts keeps each user's pending dates apart.
        final String key = KEY_PENDING + loginManager.getUid();
        // LinkedHashSet keeps the saved order and drops repeats, so a second call on the same day
        // sends that day once: saved A,B plus today B gives A,B.
        Set<String> dates = new LinkedHashSet<>();
        String pending = PreferenceUtil.getString(key);
        if (!TextUtils.isEmpty(pending)) {
            for (String date : pending.split(",")) {
                dates.add(date);
            }
        }
        // SimpleDateFormat uses the device's default time zone to pick the day.
        dates.add(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        final String loginDates = TextUtils.join(",", dates);
        PreferenceUtil.putString(key, loginDates);
        Map<String, String> params = new HashMap<>();
        params.put("login_dates", loginDates);
        CarHttpClient.getInstance().post(ApiUrls.uploadLoginDateUrl(), params, new ResultCallback<IOTPostResponse>() {
            @Override
            public void onSuccess(IOTPostResponse response) {
                // Clears the dates only if the server reports success and the stored string is
                // still the one this request sent. If another call added a date in the meantime,
                // the newer string stays for the next upload.
                if (response != null && response.isSuccessful()
                        && loginDates.equals(PreferenceUtil.getString(key))) {
                    PreferenceUtil.putString(key, null);
                }
            }

            // An error leaves the pending dates stored, and they go with the next call.
            @Override
            public void onError(ErrorResponse error) {
            }
        }, body -> new Gson().fromJson(body, IOTPostResponse.class));
    }
}
