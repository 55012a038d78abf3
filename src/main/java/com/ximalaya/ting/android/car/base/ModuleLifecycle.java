/*
 * Declares an init hook that takes a Context, plus a matching no-argument release hook.
 */
package com.ximalaya.ting.android.car.base;

import android.content.Context;

public interface ModuleLifecycle {
    void init(Context context);

    void release();
}
