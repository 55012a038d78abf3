package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.util.List;

/**
 * The play list dialog's actions. The dialog loads its list itself from initUi
 * (loadCurrentAlbum), so the delayed loadData of the base does nothing here.
 */
public abstract class PlayListPresenter extends BaseFragmentPresenter<PlayListView, PlayDataSource> {

    public abstract void loadCurrentAlbum();

    public abstract void refreshControls();

    public abstract void reloadTracks();

    public abstract void togglePlayMode();

    public abstract void toggleSortOrder();

    public abstract void reportTrackList(List<IOTTrackFull> data, int trackPosition);

    public abstract PlayDataSource createDataSource();

    public abstract void onDetach();

    @Override
    public PlayDataSource createModel() {
        return createDataSource();
    }

    @Override
    public void loadData() {
    }
}
