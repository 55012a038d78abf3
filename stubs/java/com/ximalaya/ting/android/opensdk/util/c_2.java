// Stand-in for the open SDK's (obfuscated) process and airing-time helper.
package com.ximalaya.ting.android.opensdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class c_2 {

    /** 1 while now is inside "HH:mm-HH:mm", else 0. */
    public static int a(String range) {
        return TimeRangeUtil.getTimeRangeStatus(range) == 0 ? 1 : 0;
    }

    /** Whether this process is the app's main process. */
    public static boolean b(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                return context.getPackageName().equals(process.processName);
            }
        }
        return true;
    }
}
