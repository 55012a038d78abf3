/*
 * Ties album change notifications to a lifecycle: onCreate registers this object with
 * AlbumCollectManager and onDestroy removes it, while the view and resume/pause hooks do nothing.
 * A subclass that overrides onDestroy without this removal stays in the singleton's list and goes
 * on being notified.
 */
package com.ximalaya.ting.android.car.carbusiness.module.collect.album;

import com.ximalaya.ting.android.car.e.f.presenter.LifecycleCallbacks;
import com.ximalaya.ting.android.car.e.f.presenter.ViewPresenterLifecycle;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

/**
 * Lifecycle-bound album subscription listener: registers with AlbumCollectManager in onCreate and
 * unregisters in onDestroy. Subclasses override onCollectChanged.
 */
public class CollectListener implements AlbumChangeListener, ViewPresenterLifecycle, LifecycleCallbacks {

    @Override
    public void onCollectChanged() {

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
        AlbumCollectManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        AlbumCollectManager.getInstance().removeListener(this);
    }
}
