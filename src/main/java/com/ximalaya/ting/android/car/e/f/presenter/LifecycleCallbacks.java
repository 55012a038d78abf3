package com.ximalaya.ting.android.car.e.f.presenter;

/**
 * 用来声明 onCreate 和 onDestroy 的接口
 */
public interface LifecycleCallbacks {

    /**
     * Has only onCreate and onDestroy, with no pause or resume, unlike PresenterLifecycle.
     */
    void onCreate();

    void onDestroy();

}
