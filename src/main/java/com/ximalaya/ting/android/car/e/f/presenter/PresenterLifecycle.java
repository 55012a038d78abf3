/*
 * Lifecycle callbacks a presenter receives, typed to one BaseView and BaseModel pair.
 */
package com.ximalaya.ting.android.car.e.f.presenter;

import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

public interface PresenterLifecycle<V extends BaseView, M extends BaseModel> {

    void onCreate();

    void onPause();

    void onResume();

    void onDestroy();


}
