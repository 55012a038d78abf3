/*
 * Collects BaseModule instances and runs each one's init on a single background thread, in
 * registration order. register(Context) queues only modules not started yet, so calling it again
 * after adding modules starts just the new ones. release queues each started module's release on
 * the same thread, behind any pending inits, and then forgets every module. Modules can also be
 * added by class name through reflection.
 */
package com.ximalaya.ting.android.car.carbusiness;

import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the registered modules one after another on a background thread.
 */
public class AsyncBusinessModule {

    private static final String TAG = "AsyncBusinessModule";

    private static final SingletonHolder<AsyncBusinessModule> instanceHolder = new SingletonHolder<AsyncBusinessModule>() {
        @Override
        protected AsyncBusinessModule create() {
            return new AsyncBusinessModule();
        }
    };

    public static AsyncBusinessModule getInstance() {
        return instanceHolder.get();
    }

    /**
     * One thread, so inits and releases run in submission order and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<BaseModule> modules = new ArrayList<>();
    /**
     * Modules already queued for init; it prevents a second init and lists what release must stop.
     */
    private final List<BaseModule> started = new ArrayList<>();

    private AsyncBusinessModule() {
    }

    public synchronized void register(BaseModule module) {
        // Null and duplicate modules, compared with equals, are ignored.
        if (module != null && !modules.contains(module)) {
            modules.add(module);
        }
    }

    /**
     * The class must extend BaseModule and have a static getInstance() or a no-argument
     * constructor. A class this build does not hold is skipped.
     */
    public void registerByName(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Object module;
            try {
                // A static getInstance is tried first so that the existing singleton is
                // registered; invoking with a null receiver works only for a static method.
                module = cls.getMethod("getInstance").invoke(null);
            } catch (NoSuchMethodException e) {
                module = cls.getDeclaredConstructor().newInstance();
            }
            if (module instanceof BaseModule) {
                register((BaseModule) module);
            }
        } catch (Exception e) {
            // Any failure to find or build the class is logged and the class is skipped; an object
            // that is not a BaseModule is skipped without a log.
            Log.i(TAG, "registerByName: " + className + " not registered: " + e);
        }
    }

    public synchronized void register(final Context context) {
        for (final BaseModule module : modules) {
            if (started.contains(module)) {
                continue;
            }
            // Marked as started before its task runs, so a quick second call does not queue it
            // twice.
            started.add(module);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    module.init(context);
                }
            });
        }
    }

    public synchronized void release() {
        for (final BaseModule module : started) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    module.release();
                }
            });
        }
        // Clearing both lists lets a later register(Context) start modules that are registered
        // again.
        started.clear();
        modules.clear();
    }
}
