package com.ximalaya.ting.android.car.common.router.handler;

/**
 * Called once a saved state has been put back.
 */
public interface SeekTraceCallback {
    void onSuccess();
}
