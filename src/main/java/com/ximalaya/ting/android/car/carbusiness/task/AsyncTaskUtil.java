/*
 * Splits a UiBitmapTask into a background step and a main-thread step: the pool runs doInIOThread,
 * then its result is posted to the main looper, where doInUIThread receives it.
 */
package com.ximalaya.ting.android.car.carbusiness.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a UiBitmapTask on a background thread and its result step on the main thread.
 */
public class AsyncTaskUtil {

    /**
     * A cached pool starts new threads as needed and reuses idle ones, so tasks started together
     * do not wait for each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void execute(final UiBitmapTask<T> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, the exception ends on the pool thread and doInUIThread is never
                // called.
                final T result = task.doInIOThread();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.doInUIThread(result);
                    }
                });
            }
        });
    }
}
