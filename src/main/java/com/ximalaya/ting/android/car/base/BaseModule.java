package com.ximalaya.ting.android.car.base;

import android.content.Context;

import com.ximalaya.ting.android.car.base.util.AppContext;

/**
 * A part of the app that BusinessModule or AsyncBusinessModule starts with init and stops with release.
 */
public abstract class BaseModule implements ModuleLifecycle {

    protected Context getContext() {
        return AppContext.getContext();
    }
}
