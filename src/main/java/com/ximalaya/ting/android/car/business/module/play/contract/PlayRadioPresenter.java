/*
 * Declares the radio player's presenter contract over PlayRadioView with an AlbumSortSource model.
 * Subclasses supply playback control, subscription, the radio, schedule and track ids, and play
 * state. createModel and loadData are fixed here: the model comes from the abstract
 * createPresenter, and loadData only calls refreshView, so every data load repaints the view from
 * the subclass's current state.
 */
package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

/**
 * The radio player's actions.
 */
public abstract class PlayRadioPresenter extends BaseFragmentPresenter<PlayRadioView, AlbumSortSource> {

    public abstract boolean isSubscribed();

    public abstract void seekBackward();

    public abstract void seekForward();

    public abstract void playNext();

    public abstract void togglePlayPause();

    public abstract void playPrevious();

    public abstract void subscribe();

    public abstract void refreshView();

    public abstract long getRadioId();

    public abstract long getScheduleId();

    public abstract long getTrackId();

    public abstract void syncPlayState();

    public abstract boolean isPlaying();

    public abstract void setSeekPosition(int pos);

    public abstract AlbumSortSource createPresenter();

    @Override
    public AlbumSortSource createModel() {
        // Model creation is handed to the subclass's createPresenter, so overriding that method is
        // the only way to supply the model.
        return createPresenter();
    }

    /**
     * The page shows the player's state from initUi and the player's callbacks; there is nothing
     * to load.
     */
    @Override
    public void loadData() {
        refreshView();
    }
}
