/*
 * Delivers either a typed success value or an ErrorResponse describing the failure.
 */
package com.ximalaya.ting.android.car.base;

public interface ResultCallback<T> {
    void onSuccess(T res);

    void onError(ErrorResponse status);
}
