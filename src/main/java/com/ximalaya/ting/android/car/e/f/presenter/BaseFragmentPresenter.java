/*
 * Base presenter for fragment pages that adds argument storage, reference tracking and event-bus
 * registration. It also forwards every lifecycle call to registered ViewPresenterLifecycle
 * observers. onCreate schedules loadData to run after the page's enter animation and then notifies
 * the observers. attachView and detachView run the BasePresenter step first and then forward the
 * call. onDestroy releases the arguments and tracked references, unregisters from EventBusHelper
 * and notifies the observers, then empties the observer list, so later lifecycle calls reach no
 * observer.
 */
package com.ximalaya.ting.android.car.e.f.presenter;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import g.a.a.d_2;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseFragmentPresenter<V extends BaseView, M extends BaseModel> extends BasePresenter<V, M> {

    /**
     * Subclasses add observers here. Each one receives every forwarded call in list order until
     * onDestroy empties the list.
     */
    protected List<ViewPresenterLifecycle> lifecycleObservers = new ArrayList<>();

    private Bundle arguments;

    /**
     * Every Reference passed to trackReference is kept here and has its referent cleared in
     * onDestroy.
     */
    private Set<Reference> references = new HashSet<>();

    public abstract void loadData();

    private void postWithEnterDelay(Runnable task) {
        if (task == null) {
            return;
        }
        // The view must be a page of the stack (d_2), and context must already be set by attachView.
        int resourceId = ((d_2) getView()).getSupportDelegate().e().getEnter();
        Animation enterAnimation = AnimationUtils.loadAnimation(context, resourceId);
        // If loadAnimation gives null, a 300 ms duration is assumed instead.
        long enterAnimDuration = (enterAnimation != null) ? enterAnimation.getDuration() : 300L;
        // The delay is 200 ms plus the enter duration. For example, a 400 ms animation gives a 600
        // ms wait, and a null animation gives 500 ms.
        ThreadUtils.postDelayed(task, 200L + enterAnimDuration);
    }

    private void clearArguments() {
        if (hasArguments()) {
            // This empties the very Bundle passed to setArguments, so any other holder of that
            // Bundle sees it cleared as well.
            arguments.clear();
            arguments = null;
        }
    }

    private void clearReferences() {
        for (Reference reference : references) {
            // Each referent is dropped, but the Reference objects themselves stay in the set.
            reference.clear();
        }
    }

    public <T extends Serializable> T getSerializableArg(String key) {
        if (!hasArguments()) {
            return null;
        }
        try {
            return (T) arguments.getSerializable(key);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void registerBus() {
        EventBusHelper.register(this);
    }

    public boolean hasArguments() {
        return arguments != null;
    }

    @Override
    public void onCreate() {
        postWithEnterDelay(new Runnable() {
            @Override
            public void run() {
                // The check runs again when the delayed task fires, because by then the view may
                // be detached or unable to update.
                if (isViewAttached() && getView().canUpdateUi()) {
                    loadData();
                }
            }
        });
        // Observers are notified at once, so their onCreate runs before the delayed loadData.
        for (ViewPresenterLifecycle observer : lifecycleObservers) {
            observer.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        clearArguments();
        clearReferences();
        // This undoes registerBus.
        EventBusHelper.unregister(this);
        for (ViewPresenterLifecycle observer : lifecycleObservers) {
            observer.onDestroy();
        }
        lifecycleObservers.clear();
    }

    @Override
    public void onPause() {
        for (ViewPresenterLifecycle observer : lifecycleObservers) {
            observer.onPause();
        }
    }

    @Override
    public void onResume() {
        for (ViewPresenterLifecycle observer : lifecycleObservers) {
            observer.onResume();
        }
    }

    @Override
    public void attachView(V view) {
        // The superclass step runs first, so context and model are already set when observers
        // receive the view.
        super.attachView(view);
        for (ViewPresenterLifecycle observer : lifecycleObservers) {
            observer.attachView(view);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        for (ViewPresenterLifecycle observer : lifecycleObservers) {
            observer.detachView(retainInstance);
        }
    }

    @Override
    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    /**
     * 获取布尔参数，如果不存在，返回false
     * */
    public boolean getBooleanArg(String key) {
        // With no Bundle set, the result is false.
        if (!hasArguments()) {
            return false;
        }
        return arguments.getBoolean(key);
    }

    public <T extends Reference> T trackReference(T reference) {
        // Reference does not override equals, so the HashSet compares by identity and keeps the
        // same object only once. The argument is returned so the call can wrap a new reference
        // inline.
        references.add(reference);
        return reference;
    }

}
