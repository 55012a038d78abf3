/*
 * Base player listener that turns several player events (start, pause, stop, completion, switch
 * and error) into one onPlaybackChanged callback carrying the remembered current and previous
 * models. register and unregister attach it to, or detach it from, the shared player manager.
 * Buffering, progress and prepared events are ignored.
 */
package com.ximalaya.ting.android.car.carbusiness.module.play;

import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

public abstract class AbstractPlayStatusListener implements IXmPlayerStatusListener {

    /**
     * previous is set from getCurrSound() at construction. current stays null until the first onSoundSwitch.
     */
    PlayableModel current = null, previous = null;

    public AbstractPlayStatusListener() {
        previous = XmPlayerManager.getInstance(AppContext.getContext()).getCurrSound();
    }

    public void register(){
        XmPlayerManager.getInstance(AppContext.getContext()).addPlayerStatusListener(this);
    }

    public void unregister(){
        XmPlayerManager.getInstance(AppContext.getContext()).removePlayerStatusListener(this);
    }

    /**
     * Called on the player's callback path for each forwarded event, with the pair stored by the
     * last onSoundSwitch.
     */
    public abstract void onPlaybackChanged(PlayableModel current, PlayableModel previous);

    @Override
    public void onPlayStart() {
        onPlaybackChanged(current, previous);
    }

    @Override
    public void onPlayPause() {
        onPlaybackChanged(current, previous);
    }

    @Override
    public void onPlayStop() {
        onPlaybackChanged(current, previous);
    }

    @Override
    public void onSoundPlayComplete(boolean fromOfflineCache) {
        onPlaybackChanged(current, previous);
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        // The fields are replaced from the switch arguments before the callback, so later start,
        // pause or stop events report this same pair until the next switch.
        this.current = lastModel;
        this.previous = curModel;
        onPlaybackChanged(current, previous);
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
        onPlaybackChanged(current, previous);
        return false;
    }
}
