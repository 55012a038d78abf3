/*
 * Tells whether the device has an active, connected network, asking ConnectivityManager through
 * the application context.
 */
package com.ximalaya.ting.android.car.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ximalaya.ting.android.car.base.util.AppContext;

/**
 * Connectivity of the device.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network rather than an error.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network, as in airplane mode, also gives false.
        return info != null && info.isConnected();
    }
}
