// Stand-in for the open SDK's logger.
package com.ximalaya.ting.android.opensdk.util;

import android.util.Log;

public class Logger {

    public static void log(Throwable throwable) {
        Log.w("XmSdk", throwable);
    }
}
