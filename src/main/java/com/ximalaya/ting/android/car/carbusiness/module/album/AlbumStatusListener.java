/*
 * A base listener whose lifecycle callbacks tie its registration to its owner: onCreate adds it to
 * AlbumSortStatusModule and onDestroy removes it. The other lifecycle and view callbacks do
 * nothing, and subclasses override onStatusChanged to react.
 */
package com.ximalaya.ting.android.car.carbusiness.module.album;

import com.ximalaya.ting.android.car.e.f.presenter.LifecycleCallbacks;
import com.ximalaya.ting.android.car.e.f.presenter.ViewPresenterLifecycle;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

/**
 * Hears an album's sort order change; registered with AlbumSortStatusModule from onCreate to
 * onDestroy of its owner.
 */
public class AlbumStatusListener implements ViewPresenterLifecycle, LifecycleCallbacks {

    /**
     * Empty by default; it receives the album id and whether the order is now ascending.
     */
    public void onStatusChanged(long albumId, boolean isAsc) {
    }

    @Override
    public void attachView(BaseView view) {
    }

    @Override
    public void detachView(boolean retainInstance) {
    }

    @Override
    public void onCreate() {
        AlbumSortStatusModule.getInstance().addListener(this);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        AlbumSortStatusModule.getInstance().removeListener(this);
    }
}
