// Stand-in for the open SDK's (obfuscated) login URL constants.
package com.ximalaya.ting.android.opensdk.login.constant;

import com.ximalaya.ting.android.opensdk.constants.HostSetting;

public class a_2 {

    /** The access token URL. */
    public static String a() {
        return HostSetting.apply(HostSetting.SDK_HOST + "/opensdk/oauth2/access-token");
    }

    /** The authorize URL. */
    public static String e() {
        return HostSetting.apply(HostSetting.SDK_HOST + "/opensdk/oauth2/authorize");
    }
}
