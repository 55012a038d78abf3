/*
 * Lazily created singleton that assembles the common request parameters for SDK calls. app_key and
 * pack_id are read from the application's manifest meta-data on first use and then cached.
 * buildParams layers caller parameters and the current access token over that base set. init
 * replaces the context taken from AppContext at construction and must supply the secret before
 * getAppSecret returns anything but null.
 */
package com.ximalaya.ting.android.car.f.time;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.AppInfo;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.opensdk.constants.SdkConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;
import com.ximalaya.ting.android.opensdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile RequestParams instance;
    private Context context = AppContext.getContext();
    private String appKey = "";
    private String packId = "";
    private String appSecret;

    /**
     * Return the Single Instance
     */
    public static RequestParams getInstance() {
        if (instance == null) {
            synchronized (RequestParams.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new RequestParams();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appSecret) {
        if (context == null)
            throw new RuntimeException("init RequestParam context canot be null");
        if (StringUtils.isEmpty((CharSequence) appSecret))
            throw new RuntimeException("init RequestParam appsecret canot be empty");
        this.context = context;
        this.appSecret = appSecret;
    }

    /**
     * The value is cached only when non-empty, so if the meta-data has no pack_id the lookup
     * repeats on every call and returns null. A missing package is reported as RequestException
     * code 600.
     */
    public String getPackId() throws RequestException {
        if (TextUtils.isEmpty(packId)) {
            try {
                PackageManager mPackageManager = context.getPackageManager();
                ApplicationInfo mApplicationInfo = mPackageManager
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);

                Bundle bundle = mApplicationInfo.metaData;
                packId = bundle.getString("pack_id");
            } catch (PackageManager.NameNotFoundException e) {
                throw new RequestException(600, "get packid error");
            }
        }
        return packId;
    }

    public String getSdkVersion() {
        return SdkConstants.SDK_VERSION;
    }

    /**
     * Unlike getPackId, any failure during lookup is logged and mapped to code 1005. A missing or
     * empty key also throws 1005, so a successful return is always non-empty.
     */
    public String getAppKey() throws RequestException {
        if (TextUtils.isEmpty(appKey)) {
            try {
                PackageManager mPackageManager = context.getPackageManager();
                ApplicationInfo mApplicationInfo = mPackageManager
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);

                Bundle bundle = mApplicationInfo.metaData;
                appKey = bundle.getString("app_key");
            } catch (Exception e) {
                Logger.log(e);
                throw RequestException.fromCode(1005);
            }
        }

        if (TextUtils.isEmpty(appKey)) {
            throw RequestException.fromCode(1005);
        }

        return appKey;
    }

    public int getClientOsType() {
        return 2;
    }

    public String getAppSecret() {
        return appSecret;
    }

    /**
     * 默认公共参数
     */
    public Map<String, String> buildBaseParams() throws RequestException {
        // A fresh map is built on every call; if getAppKey or getPackId throws, no partial map
        // escapes.
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", getAppKey());
        params.put("device_id", CommonRequest.getInstance().getDeviceId());
        params.put("pack_id", getPackId());
        params.put("sdk_version", getSdkVersion());
        params.put("client_os_type", String.valueOf(getClientOsType()));
        params.put("app_version", AppInfo.getVersionName());
        params.put("app_version_code", String.valueOf(AppInfo.getVersionCode()));
        return params;
    }

    /**
     * Base entries go in first and caller entries overwrite them, so passing {"app_key":"x"}
     * yields app_key "x". access_token is written last and always replaces any caller value. Null
     * params give just the base set plus the token.
     */
    public Map<String, String> buildParams(Map<String, String> params) throws RequestException {
        Map<String, String> _params = new HashMap<>();
        _params.putAll(buildBaseParams());
        if (params != null) {
            _params.putAll(params);
        }
        String token = DataTransfer.getInstance().getAccessToken();
        _params.put("access_token", token);
        return _params;
    }

    public static void putNonce(Map<String, String> params) {
        // Replaces any nonce already in the caller's map; the map must be mutable.
        String nonce = DataTransfer.generateNonce(9);
        params.put("nonce", nonce);
    }

    public static void putTimestamp(Map<String, String> params) {
        // Milliseconds since the epoch as a decimal string, overwriting any earlier timestamp.
        params.put("timestamp", "" + System.currentTimeMillis());
    }
}
