// Stand-in for the open SDK's login session store; the session lives in SharedPreferences.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.util.m;

import java.security.SecureRandom;

public class DataTransfer {

    private static final DataTransfer INSTANCE = new DataTransfer();
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static DataTransfer getInstance() {
        return INSTANCE;
    }

    private m prefs() {
        return m.a(CommonRequest.context());
    }

    private String read(String key) {
        String value = prefs().a(key);
        return value == null ? "" : value;
    }

    public String getAccessToken() {
        return read("access_token");
    }

    public String getUid() {
        return read("uid");
    }

    public void saveLoginInfo(String accessToken, String refreshToken, long expiresIn, String uid) {
        m prefs = prefs();
        prefs.a("access_token", accessToken);
        prefs.a("refresh_token", refreshToken);
        prefs.a("expires_at", String.valueOf(System.currentTimeMillis() + expiresIn * 1000));
        prefs.a("uid", uid);
    }

    public void saveSsoCode(String ssoCode, String redirectUri) {
        prefs().a("sso_code", ssoCode);
        prefs().a("sso_redirect_uri", redirectUri);
    }

    public String getRefreshToken() {
        return read("refresh_token");
    }

    public void logout() {
        m prefs = prefs();
        for (String key : new String[]{"access_token", "refresh_token", "expires_at", "uid", "sso_code", "sso_redirect_uri"}) {
            prefs.a(key, null);
        }
    }

    /** A random string of letters and digits. */
    public static String generateNonce(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
