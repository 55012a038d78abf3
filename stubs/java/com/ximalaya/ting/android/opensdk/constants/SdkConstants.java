// Stand-in for the open SDK's constants.
package com.ximalaya.ting.android.opensdk.constants;

public class SdkConstants {
    public static final String SDK_VERSION = "1.0.0";
}
