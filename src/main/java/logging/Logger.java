package logging;

import android.util.Log;

/**
 * Log manager of this framework. 
 * Logging is disabled by default.
 */
public class Logger {

    private static boolean enabled = false; // disable by default
    private static LogSink sink = null;

    /**
     * Config log, both debug and error log will be enabled or disabled.
     * @param enabled if true, log will be output,otherwise disable.
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void error(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (null == sink) {
            Log.e(tag, msg);
        } else {
            sink.error(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (null == sink) {
            Log.d(tag, msg);
        } else {
            sink.debug(tag, msg);
        }
    }

}
