// Stand-in for the voice service's native key library, which cannot be had: it holds and returns no key.
package com.ximalaya.ting.android.car.carbusiness.nlu;

public class JniUtils {

    public static String GetPublicKey(String seed) {
        return "";
    }
}
