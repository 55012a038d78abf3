/*
 * Adapts LoginManager's login-state callbacks to an owner's lifecycle: onCreate puts this instance
 * in LoginManager's listener list and onDestroy takes it out, so it hears login changes only
 * between those two calls. Every callback here is empty, so a subclass overrides just the events
 * it needs.
 */
package com.ximalaya.ting.android.car.carbusiness.module.user;

import com.ximalaya.ting.android.car.e.f.presenter.LifecycleCallbacks;
import com.ximalaya.ting.android.car.e.f.presenter.ViewPresenterLifecycle;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

/**
 * Login state listener tied to its owner's lifecycle: registered in onCreate, removed in onDestroy.
 * Subclasses override the login callbacks.
 */
public class LoginListener implements LoginStateListener, ViewPresenterLifecycle, LifecycleCallbacks {

    @Override
    public void onLogin(LoginInfoModel loginInfo) {
    }

    @Override
    public void onLogout(LoginInfoModel oldInfo) {
    }

    @Override
    public void onUserChange(LoginInfoModel oldInfo, LoginInfoModel newInfo) {
    }

    @Override
    public void refreshLoginInfo(LoginInfoModel loginInfo) {
    }

    @Override
    public void attachView(BaseView view) {
    }

    @Override
    public void detachView(boolean retainInstance) {
    }

    @Override
    public void onCreate() {
        // LoginManager ignores a listener that is already listed, so a repeated onCreate still
        // registers this instance once.
        LoginManager.getInstance().addLoginStateListener(this);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        LoginManager.getInstance().removeLoginStateListener(this);
    }
}
