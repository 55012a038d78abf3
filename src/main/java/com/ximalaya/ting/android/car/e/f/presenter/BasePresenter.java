/*
 * Template for presenters. attachView stores the view, builds a fresh model through createModel
 * and takes the view's context. detachView only nulls the view, so the model and context keep
 * their values until the next attach.
 */
package com.ximalaya.ting.android.car.e.f.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

/**
 * 所有Presenter的模板
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> implements PresenterLifecycle<V, M> {

    protected Context context;

    private V view;

    private M model;

    public void attachView(V view) {
        this.view = view;
        // A new model is created on every attach, replacing the earlier one.
        this.model = createModel();
        this.context = view.getContext();
    }

    public abstract M createModel();

    public V getView() {
        return view;
    }

    public M getModel() {
        return model;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void detachView(boolean retainInstance) {
        this.view = null;
    }

    public abstract void setArguments(Bundle arguments);

    public abstract void registerBus();

}
