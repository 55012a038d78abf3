package com.ximalaya.ting.android.car.framework.base;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;

import java.lang.ref.SoftReference;

/**
 * A presenter's result callback. Once attached to its presenter, results reach it only while the
 * presenter's view is attached, so a late answer never touches a closed page.
 */
public abstract class DataCallback<T> implements ResultCallback<T> {

    private BasePresenter presenter;

    public void attach(BasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The callback for calls that take a ResultCallback.
     */
    public ResultCallback<T> build() {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T res) {
                if (isActive()) {
                    DataCallback.this.onSuccess(res);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                if (isActive()) {
                    DataCallback.this.onError(status);
                }
            }
        };
    }

    /**
     * The callback for calls that take a Reference to it. A BaseFragmentPresenter clears the
     * reference when it is destroyed.
     */
    public SoftReference<ResultCallback<T>> toCallback() {
        SoftReference<ResultCallback<T>> reference = new SoftReference<>(build());
        if (presenter instanceof BaseFragmentPresenter) {
            ((BaseFragmentPresenter) presenter).trackReference(reference);
        }
        return reference;
    }

    private boolean isActive() {
        return presenter == null || presenter.isViewAttached();
    }
}
