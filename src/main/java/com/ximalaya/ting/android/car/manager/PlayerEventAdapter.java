/*
 * Player and ad listener that subclasses extend, overriding only the callbacks they need. Start,
 * pause, stop, completion and both error callbacks go through setPlayState. It stores the state
 * before calling onPlayStateChanged, so an override there already sees the new value from
 * getPlayState.
 */
package com.ximalaya.ting.android.car.manager;

import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * Player listener with empty callbacks that keeps the play state: 1 playing, 2 paused, 3 stopped,
 * and reports each change of it to onPlayStateChanged.
 */
public class PlayerEventAdapter implements IXmPlayerStatusListener, IXmAdsStatusListener {

    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    /** 0 until the first event; the player is asked then. */
    private int playState = 0;

    /**
     * The stored 0 is never returned. Before any event the player is asked instead: paused when a
     * sound is loaded but not playing, stopped when there is none.
     */
    public int getPlayState() {
        if (playState != 0) {
            return playState;
        }
        XmPlayerManager player = XmPlayerManager.getInstance(AppContext.getContext());
        if (player.isPlaying()) {
            return STATE_PLAYING;
        }
        return player.getCurrSound() != null ? STATE_PAUSED : STATE_STOPPED;
    }

    /**
     * Called after every recorded change, even when the new state equals the old one.
     */
    public void onPlayStateChanged(int newState) {
    }

    private void setPlayState(int state) {
        playState = state;
        onPlayStateChanged(state);
    }

    @Override
    public void onPlayStart() {
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onPlayPause() {
        setPlayState(STATE_PAUSED);
    }

    @Override
    public void onPlayStop() {
        setPlayState(STATE_STOPPED);
    }

    @Override
    public void onSoundPlayComplete(boolean fromOfflineCache) {
        // A finished sound counts as stopped, not paused.
        setPlayState(STATE_STOPPED);
    }

    @Override
    public void onSoundPrepared() {
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingStop() {
    }

    @Override
    public void onBufferProgress(int percent) {
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        // Both error forms record stopped, the same as an explicit stop.
        setPlayState(STATE_STOPPED);
        return false;
    }

    @Override
    public void onError(int what, int extra) {
        setPlayState(STATE_STOPPED);
    }
}
