// Stand-in for the open SDK's (obfuscated) log helper.
package com.ximalaya.ting.android.opensdk.util;

import android.util.Log;

public class g_2 {

    public static void a(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
