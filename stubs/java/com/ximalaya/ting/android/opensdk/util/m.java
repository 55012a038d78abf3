// Stand-in for the open SDK's (obfuscated) preferences helper.
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class m {

    private final SharedPreferences preferences;

    private m(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static m a(Context context) {
        return new m(context.getApplicationContext().getSharedPreferences("opensdk", Context.MODE_PRIVATE));
    }

    /** The stored value, or null. */
    public String a(String key) {
        return preferences.getString(key, null);
    }

    /** Stores value; null removes the key. */
    public void a(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }
}
