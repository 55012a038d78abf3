// Stand-in for the open SDK's host configuration: the one place that reads the "xm.host" setting.
package com.ximalaya.ting.android.opensdk.constants;

public class HostSetting {

    /** Base of the URLs the SDK builds itself. */
    public static final String SDK_HOST = "https://api.opensdk.example";

    /**
     * With the system property xm.host set (e.g. "http://127.0.0.1:8080"), its value replaces the
     * scheme and host of url; without it url stands as given.
     */
    public static String apply(String url) {
        String host = System.getProperty("xm.host");
        if (host == null || host.isEmpty() || url == null) {
            return url;
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return path < 0 ? host : host + url.substring(path);
    }
}
