// Stand-in for the open SDK's (obfuscated) background task and executor.
package com.ximalaya.ting.android.opensdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class j<Params, Progress, Result> {

    /** Log tag. */
    public static final String a = "XmAsyncTask";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    protected abstract Result doInBackground(Params... params);

    /** Runs doInBackground on the executor. */
    @SafeVarargs
    public final void a(final Params... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
            }
        });
    }
}
