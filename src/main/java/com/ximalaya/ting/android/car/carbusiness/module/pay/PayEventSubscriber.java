/*
 * Listens for pay events from PayModule, tied to a presenter lifecycle: onCreate registers it and
 * onDestroy unregisters it. Every event and view hook is empty here, so subclasses override the
 * ones they need.
 */
package com.ximalaya.ting.android.car.carbusiness.module.pay;

import com.ximalaya.ting.android.car.e.f.presenter.LifecycleCallbacks;
import com.ximalaya.ting.android.car.e.f.presenter.ViewPresenterLifecycle;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

public class PayEventSubscriber implements PayListener, ViewPresenterLifecycle, LifecycleCallbacks {
    @Override
    public void onPayVip() {

    }

    public void onCancelPayVip() {

    }

    @Override
    public void onPayAlbum(long albumId) {

    }

    public void onCancelPayAlbum(long albumId) {

    }

    /**
     * PayModule ignores a repeated registration, so calling this twice adds the listener once.
     */
    public void addListener(){
        PayModule.getInstance().addPayListener(this);
    }

    public void removeListener(){
        PayModule.getInstance().removePayListener(this);
    }

    @Override
    public void attachView(BaseView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onCreate() {
        addListener();
    }

    @Override
    public void onDestroy() {
        removeListener();
    }
}
