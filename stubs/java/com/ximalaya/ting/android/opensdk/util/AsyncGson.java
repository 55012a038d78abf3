// Stand-in for the open SDK's background Gson helper; results arrive on the main thread.
package com.ximalaya.ting.android.opensdk.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class AsyncGson<T> {

    public interface IResult<R> {
        void postResult(R result);

        void postException(Exception ex);
    }

    /** Writes object as JSON. */
    public void a(final Object object, final IResult<String> result) {
        j.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(result, new Gson().toJson(object), null);
                } catch (Exception e) {
                    post(result, null, e);
                }
            }
        });
    }

    /** Reads json as type. */
    public void a(final String json, final Type type, final IResult<T> result) {
        j.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T value = new Gson().fromJson(json, type);
                    post(result, value, null);
                } catch (Exception e) {
                    post(result, null, e);
                }
            }
        });
    }

    private static <R> void post(final IResult<R> result, final R value, final Exception ex) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ex != null) {
                    result.postException(ex);
                } else {
                    result.postResult(value);
                }
            }
        });
    }
}
