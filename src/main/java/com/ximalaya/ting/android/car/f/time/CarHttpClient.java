/*
 * Builds each request from the caller's parameters merged with RequestParams, as a query string
 * for GET or a form body for POST, and enqueues it on BaseCall. The network callback updates the
 * server clock offset from the Date header, then turns the response into a parsed result or an
 * ErrorResponse. Every result passes through a CallbackDispatcher bound to the main looper. init
 * must run first so that RequestParams can build the common parameters.
 */
package com.ximalaya.ting.android.car.f.time;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;
import com.ximalaya.ting.android.opensdk.httputil.HttpRequest;
import com.ximalaya.ting.android.opensdk.httputil.HttpResponse;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;

import java.util.Date;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client: every request carries the common parameters of RequestParams, a 200 body
 * goes through the caller's parser and every other outcome reaches onError as an ErrorResponse.
 * Callbacks run on the main thread.
 */
public class CarHttpClient {

    /**
     * create builds the one instance that getInstance hands out through the holder.
     */
    private static final SingletonHolder<CarHttpClient> instanceHolder = new SingletonHolder<CarHttpClient>() {
        @Override
        protected CarHttpClient create() {
            return new CarHttpClient();
        }
    };

    /**
     * Bound to the main looper, so every postResult, postResponse and postSuccess reaches the
     * callback on the main thread.
     */
    private final CallbackDispatcher dispatcher = new CallbackDispatcher(new Handler(Looper.getMainLooper()));
    /**
     * When true, send logs each request's method and full URL before enqueueing it.
     */
    private boolean debug;
    /**
     * Server clock minus local clock, taken from the Date header of the last response.
     */
    private volatile long serverTimeOffset;

    public static CarHttpClient getInstance() {
        return instanceHolder.get();
    }

    private CarHttpClient() {
    }

    /**
     * Passes the context and key to RequestParams, whose buildParams every send uses.
     */
    public void init(Context context, String key) {
        RequestParams.getInstance().init(context, key);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Same as request: a GET with the parameters in the query string.
     */
    public <T> void get(String url, Map<String, String> params, ResultCallback<T> callback, ResponseParser<T> parser) {
        request(url, params, callback, parser);
    }

    /**
     * A GET, like get.
     */
    public <T> void request(String url, Map<String, String> params, ResultCallback<T> callback, ResponseParser<T> parser) {
        send(url, params, false, callback, parser);
    }

    /**
     * Sends the merged parameters as a form body instead of in the URL.
     */
    public <T> void post(String url, Map<String, String> params, ResultCallback<T> callback, ResponseParser<T> parser) {
        send(url, params, true, callback, parser);
    }

    /**
     * The error body the server sent, or null when it is not one.
     */
    public HttpError parseError(HttpResponse response) {
        // Any failure in Gson, such as a body that is not JSON, gives null instead of throwing.
        try {
            return new Gson().fromJson(response.getBody(), HttpError.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The current time on the server's clock, in milliseconds.
     */
    public long getServerTime() {
        // Local time until the first response with a Date header arrives; e.g. an offset of +2000
        // puts the result two seconds ahead of the device clock.
        return System.currentTimeMillis() + serverTimeOffset;
    }

    private <T> void send(String url, Map<String, String> params, boolean post, final ResultCallback<T> callback, final ResponseParser<T> parser) {
        Request request;
        try {
            // Merges the common parameters into the caller's; a RequestException here is delivered
            // as an error and no request is sent.
            Map<String, String> all = RequestParams.getInstance().buildParams(params);
            if (post) {
                FormBody.Builder body = new FormBody.Builder();
                for (Map.Entry<String, String> entry : all.entrySet()) {
                    // Entries with a null value are left out, since the form body builder does not
                    // accept null.
                    if (entry.getValue() != null) {
                        body.add(entry.getKey(), entry.getValue());
                    }
                }
                // The URL gets no query parameters; everything travels in the body.
                request = HttpRequest.get(url, null).post(body.build()).build();
            } else {
                request = HttpRequest.get(url, all).build();
            }
        } catch (RequestException e) {
            // The exception's own code and message become the ErrorResponse.
            dispatcher.postResult(new ErrorResponse(e.getErrorCode(), e.getMessage()), callback);
            return;
        }
        if (debug) {
            Log.d("CarHttpClient", request.method() + " " + request.url());
        }
        BaseCall.getInstance().enqueue(request, new IHttpCallBack() {
            @Override
            public void onFailure(HttpError httpError) {
                // A transport failure is passed on as its HttpError, without looking at a body.
                dispatcher.postResponse(httpError, callback);
            }

            @Override
            public void onResponse(Response response) {
                // Updated on every response, including non-200 ones; the Date header has
                // one-second precision, so the offset can be off by up to a second.
                Date date = response.headers().getDate("Date");
                if (date != null) {
                    serverTimeOffset = date.getTime() - System.currentTimeMillis();
                }
                HttpResponse httpResponse = new HttpResponse(response);
                // A non-200 status uses the server's error body when it parses; otherwise the
                // caller gets code 1007.
                if (httpResponse.getStatusCode() != 200) {
                    HttpError error = parseError(httpResponse);
                    if (error == null) {
                        dispatcher.postResult(new ErrorResponse(1007, "error body parse failed"), callback);
                    } else {
                        dispatcher.postResponse(error, callback);
                    }
                    return;
                }
                try {
                    // The parser runs on the network callback thread, not the main thread; only
                    // its result is posted.
                    dispatcher.postSuccess(callback, parser.success(httpResponse.getBody()));
                } catch (Exception e) {
                    // Any exception from the parser also becomes code 1007, carrying the
                    // exception's message.
                    dispatcher.postResult(new ErrorResponse(1007, e.getMessage()), callback);
                }
            }
        });
    }

    /**
     * Turns a 200 body into the caller's result type; throwing here sends the caller error 1007.
     */
    public interface ResponseParser<T> {
        T success(String body) throws Exception;
    }
}
