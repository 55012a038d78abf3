/*
 * Reports what the player is doing now and keeps the last play position it reported. init adds a
 * PlayerEventAdapter to the player and release removes it; in between, progress events store the
 * position and each sound switch resets it to 0. The checks read the shared XmPlayerManager at
 * each call: the current sound's kind, its model type and ids, and the params its play list was
 * started with.
 */
package com.ximalaya.ting.android.car.manager;

import android.content.Context;

import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.Map;

/**
 * Answers what is playing now: which album, radio, live, card or channel, and the position the
 * player last reported.
 */
public class PlayStateModule extends BaseModule {

    private static final SingletonHolder<PlayStateModule> instanceHolder = new SingletonHolder<PlayStateModule>() {
        @Override
        protected PlayStateModule create() {
            return new PlayStateModule();
        }
    };

    public static PlayStateModule getInstance() {
        return instanceHolder.get();
    }

    /**
     * volatile so that a read on another thread than the player callback's sees the latest stored
     * position.
     */
    private volatile int playPosition;

    private final PlayerEventAdapter progressListener = new PlayerEventAdapter() {
        @Override
        public void onPlayProgress(int currPos, int duration) {
            playPosition = currPos;
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            // A new sound starts from 0, so it never shows the previous sound's position before
            // its own first progress event.
            playPosition = 0;
        }
    };

    private PlayStateModule() {
    }

    @Override
    public void init(Context context) {
        XmPlayerManager.getInstance(context).addPlayerStatusListener(progressListener);
    }

    @Override
    public void release() {
        // The listener has to be removed from the same player it was added to in init.
        XmPlayerManager.getInstance(getContext()).removePlayerStatusListener(progressListener);
    }

    public int getPlayPosition() {
        return playPosition;
    }

    private static XmPlayerManager player() {
        return XmPlayerManager.getInstance(AppContext.getContext());
    }

    private static String currentKind() {
        PlayableModel model = player().getCurrSound();
        return model == null ? null : model.getKind();
    }

    public static boolean isAlbumPlaying(long albumId) {
        PlayableModel model = player().getCurrSound();
        // False while paused, for a non-track sound, or for a track without an album; a playing
        // track of album 7 gives true for 7.
        return player().isPlaying() && model instanceof Track && ((Track) model).getAlbum() != null
                && ((Track) model).getAlbum().getAlbumId() == albumId;
    }

    public boolean isRadioPlaying() {
        // Matches the kind only and does not check isPlaying, so a paused radio or schedule still
        // counts.
        return "radio".equals(currentKind()) || "schedule".equals(currentKind());
    }

    public boolean isRadioPlaying(long radioId) {
        if (!player().isPlaying() || !isRadioPlaying()) {
            return false;
        }
        PlayableModel model = player().getCurrSound();
        // A schedule and a track carry the radio id, a radio is its own data id, and any other
        // model gives 0.
        long current = model instanceof Schedule ? ((Schedule) model).getRadioId()
                : model instanceof Radio ? model.getDataId()
                : model instanceof Track ? ((Track) model).getRadioId() : 0;
        return current == radioId;
    }

    public boolean isLivePlaying() {
        return "live_flv".equals(currentKind());
    }

    /** A live plays as a track whose data id is the live id. */
    public boolean isLivePlaying(long liveId) {
        return player().isPlaying() && isLivePlaying() && player().getCurrSound().getDataId() == liveId;
    }

    /** The play list was started from this card (AlbumPlayer.playTrackList with its key). */
    public boolean isCurrentCard(String cardKey) {
        Map<String, String> params = player().getParams();
        // False for a null key or when the player has no params; only the play source value is
        // compared.
        return cardKey != null && params != null && cardKey.equals(params.get(AlbumPlayer.PARAM_PLAY_SOURCE));
    }

    public boolean isCardPlaying(String cardKey) {
        return player().isPlaying() && isCurrentCard(cardKey);
    }

    /** A channel's list is started with the channel id as its key. */
    public boolean isOneKeyPlaying(long channelId) {
        // Channel 123 is looked up as the card key "123".
        return isCardPlaying(String.valueOf(channelId));
    }
}
