/*
 * Process-wide module created lazily through SingletonHolder; its only state is a started flag
 * that init sets, release clears and isStarted reports to this package.
 */
package com.ximalaya.ting.android.car.xmtrace;

import android.content.Context;

import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;

/**
 * Starts and stops the sending of trace events with the app's modules.
 */
public class XmTraceModule extends BaseModule {

    private static final SingletonHolder<XmTraceModule> instanceHolder = new SingletonHolder<XmTraceModule>() {
        @Override
        protected XmTraceModule create() {
            return new XmTraceModule();
        }
    };

    /**
     * volatile so a change made by init or release on one thread is seen by isStarted callers on
     * other threads.
     */
    private volatile boolean started;

    public static XmTraceModule getInstance() {
        return instanceHolder.get();
    }

    private XmTraceModule() {
    }

    @Override
    public void init(Context context) {
        started = true;
    }

    @Override
    public void release() {
        started = false;
    }

    boolean isStarted() {
        return started;
    }
}
