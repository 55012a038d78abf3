/*
 * Delivers request outcomes to a ResultCallback on the Android main thread. Each post method wraps
 * either the success data or an ErrorResponse in a ResultTask and hands it to an executor that
 * posts it to a main-looper Handler. postResponse first turns an SDK HttpError into an
 * ErrorResponse through ResponseConverter. The constructor ignores its Handler argument, so
 * callbacks always run on the main thread.
 */
package com.ximalaya.ting.android.car.f.time;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.convert.ResponseConverter;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;

import java.util.concurrent.Executor;

public class CallbackDispatcher {

    /**
     * A new main-looper Handler is made for each command, and post only queues it, so callbacks
     * run after the posting method has returned, never inside it.
     */
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(command);
        }
    };

    public CallbackDispatcher(Handler callbackHandler) {
    }

    public <T> void postSuccess(
            final ResultCallback<T> callback,
            final T data) {
        mainExecutor.execute(
                new CallbackDispatcher.ResultTask<T>(
                        ResultTask.SUCCESS, data, callback));
    }

    public <T> void postResult(final ErrorResponse result,
                               final ResultCallback<T> callback) {
        // Error tasks carry null data; only the ErrorResponse reaches the callback.
        mainExecutor.execute(
                new CallbackDispatcher.ResultTask<T>(
                        ResultTask.ERROR, result, null, callback));
    }

    public <T> void postResponse(final HttpError response,
                                 final ResultCallback<T> callback) {
        mainExecutor.execute(
                new CallbackDispatcher.ResultTask<T>(
                        ResultTask.ERROR, ResponseConverter.convert(response), null, callback));
    }

    /**
     * The code field picks the callback method: SUCCESS calls onSuccess with data, ERROR calls
     * onError with result, and any other value does nothing. The callback must be non-null, or run
     * throws on the main thread.
     */
    private class ResultTask<T> implements Runnable {
        public final static int SUCCESS = 0;
        public final static int ERROR = 1;
        private int code;
        private ResultCallback<T> callback;
        private ErrorResponse result;

        private T data;

        public ResultTask(
                int code,
                ErrorResponse result,
                T data,
                ResultCallback<T> callback) {
            this.code = code;
            this.result = result;
            this.callback = callback;
            this.data = data;
        }

        /**
         * Used for success tasks, so result stays null here.
         */
        public ResultTask(
                int code,
                T data,
                ResultCallback<T> callback) {
            this.code = code;
            this.callback = callback;
            this.data = data;
        }

        @Override
        public void run() {
            if (code == SUCCESS) {
                callback.onSuccess(data);
            } else if (code == ERROR) {
                callback.onError(result);
            }
        }
    }
}
