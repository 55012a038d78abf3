/*
 * Player listener bound to a presenter lifecycle: onCreate registers it with the player manager
 * and onDestroy unregisters it. The playback, view and resume/pause hooks are empty, ready to be
 * overridden.
 */
package com.ximalaya.ting.android.car.carbusiness.module.play;

import com.ximalaya.ting.android.car.e.f.presenter.LifecycleCallbacks;
import com.ximalaya.ting.android.car.e.f.presenter.ViewPresenterLifecycle;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class PlayStatusSubscriber extends AbstractPlayStatusListener implements ViewPresenterLifecycle, LifecycleCallbacks {


    @Override
    public void attachView(BaseView view) {

    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void onPlaybackChanged(PlayableModel current, PlayableModel previous) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onCreate() {
        register();
    }

    @Override
    public void onDestroy() {
        unregister();
    }
}
