/*
 * Declares the track player's presenter contract over PlayTrackView with a PlayDataSource model.
 * It offers queries for the current track and album ids and the play and collect state. Its
 * actions cover play and pause, skipping, seeking, collecting, showing the play list, purchasing,
 * and opening the album and anchor pages.
 */
package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

/**
 * The track player's actions. init pushes the whole current state into the view again.
 */
public abstract class PlayTrackPresenter extends BaseFragmentPresenter<PlayTrackView, PlayDataSource> {

    public abstract void init();

    public abstract long getTrackId();

    public abstract long getAlbumId();

    public abstract boolean isPlaying();

    public abstract boolean isCollected();

    public abstract void playOrPause();

    public abstract void toggleCollect();

    public abstract void playPrevious();

    public abstract void playNext();

    public abstract void rewind();

    public abstract void fastForward();

    public abstract void seekTo(int position);

    public abstract void showPlayList();

    public abstract void purchase();

    public abstract void openAlbumDetail();

    public abstract void openAnchorDetail();
}
