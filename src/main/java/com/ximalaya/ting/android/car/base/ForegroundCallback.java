/*
 * Declares two no-argument hooks, onResume and onPause, for implementers to receive.
 */
package com.ximalaya.ting.android.car.base;

public interface ForegroundCallback {

    void onResume();

    void onPause();

}
