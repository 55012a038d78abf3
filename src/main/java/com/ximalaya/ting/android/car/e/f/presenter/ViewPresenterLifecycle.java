/*
 * Observer that BaseFragmentPresenter calls with each attach, detach and lifecycle event.
 */
package com.ximalaya.ting.android.car.e.f.presenter;

import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

public interface ViewPresenterLifecycle {

    void attachView(BaseView view);

    void detachView(boolean retainInstance);

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();

}
