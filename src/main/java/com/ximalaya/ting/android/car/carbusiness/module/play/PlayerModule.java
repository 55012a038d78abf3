/*
 * Singleton that tracks the player's current sound and playing flag from status callbacks and can
 * resume the last played history when the player starts. init either uses an already connected
 * player at once, or registers for onConnected and starts the connection. onConnected defers its
 * work to an idle handler, which then either keeps the player's existing list or loads history,
 * and starts playback if setPendingPlay asked for it. Playback listeners registered here are
 * notified only when notifyStateChanged or notifyPlayModeChanged is called.
 */
package com.ximalaya.ting.android.car.carbusiness.module.play;

import android.content.Context;
import android.os.MessageQueue;

import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.module.history.ListenPreferenceStore;
import com.ximalaya.ting.android.car.carbusiness.module.history.RecordService;
import com.ximalaya.ting.android.car.common.router.handler.SeekTraceCallback;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;

public class PlayerModule extends BaseModule implements IXmPlayerStatusListener, XmPlayerManager.IConnectListener {

    private PlayableModel currentModel;
    /**
     * When false, playLastHistory does nothing, and onConnected hands existing tracks to setPlayList()
     * instead.
     */
    public boolean autoResume = true;
    /**
     * Set by setPendingPlay; consumed once by the idle handler in onConnected, which plays and
     * then clears it.
     */
    private boolean pendingPlay = false;
    /**
     * True after onPlayStart and false after pause, stop, completion or error; it is seeded from
     * the player in init and onConnected.
     */
    private boolean playing = false;

    private PlayerModule() {
    }

    private static final SingletonHolder<PlayerModule> instanceHolder = new SingletonHolder<PlayerModule>() {
        @Override
        protected PlayerModule create() {
            return new PlayerModule();
        }
    };

    public static PlayerModule getInstance() {
        return instanceHolder.get();
    }

    @Override
    public void init(Context context) {
        // Connected already: the state is read now and history is resumed. Otherwise the same
        // steps happen in onConnected once the connection is up.
        if (XmPlayerManager.getInstance(context).isConnected()) {
            currentModel = XmPlayerManager.getInstance(getContext()).getCurrSound();
            playing = XmPlayerManager.getInstance(getContext()).isPlaying();
            playLastHistory();
        } else {
            XmPlayerManager.getInstance(context).addOnConnectedListener((XmPlayerManager.IConnectListener) this);
            XmPlayerManager.getInstance(context).init(true);
        }
        // Registered in both branches, so status callbacks keep currentModel and playing up to
        // date.
        XmPlayerManager.getInstance(context).addPlayerStatusListener((IXmPlayerStatusListener) this);
    }

    public interface PlaybackListener {
        void onStateChanged();
        void onPlayModeChanged(PlayMode playMode);
    }

    private List<PlaybackListener> listeners = new ArrayList<>();

    public void addListener(PlaybackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    public PlayableModel getCurrentModel() {
        return currentModel;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void notifyStateChanged() {
        for (PlaybackListener listener : listeners) {
            listener.onStateChanged();
        }
    }

    public void notifyPlayModeChanged(PlayMode playMode) {
        for (PlaybackListener listener : listeners) {
            listener.onPlayModeChanged(playMode);
        }
    }

    public void playLastHistory(){
        if(!autoResume){
            return;
        }
        RecordService service = ServiceLocator.get(RecordService.class);
        // Asynchronous: the recent tracks arrive in onSuccess, and an empty result or an error
        // leaves the player untouched.
        service.loadRecentTracks(new ResultCallback<CommonTrackList<Track>>() {
            @Override
            public void onSuccess(CommonTrackList<Track> response) {
                if (ListUtils.isEmpty(response)) {
                    return;
                }
                int lastIndex = service.getLastPlayIndex();
                // The saved last-play index selects the track both for the live check and as the
                // start position of a non-live list.
                PlayableModel track = response.getTracks().get(lastIndex);
                boolean isLive = false;
                if (track instanceof Track) {
                    // A track of kind "live_flv" is not replayed from history; the saved live
                    // queue is restored and played instead.
                    if ("live_flv".equals(track.getKind())) {
                        isLive = true;
                    }
                }
                if(isLive){
                    ListenPreferenceStore.getInstance().loadLiveQueue(new SeekTraceCallback() {
                        @Override
                        public void onSuccess() {
                            List<IOTLive> liveList = PlayQueue.getInstance().getLiveList();
                            int index = PlayQueue.getInstance().getIndex();
                            // Nothing is played when the restored queue is empty or its index is
                            // past the end.
                            if (liveList.size() == 0 || index >= liveList.size()) return;
                            IOTLive iotLive = liveList.get(index);
                            List<Track> tracks = new ArrayList<>();
                            // Builds a single Track from the queue entry at the current index and
                            // PlayQueue's play URL, and replaces the history tracks with it, so it
                            // is played at index 0.
                            Track currentTrack = new Track();
                            currentTrack.setTrackTitle(iotLive.getName());
                            currentTrack.setTrackTags(iotLive.getNickName());
                            currentTrack.setDataId(iotLive.getLiveId());
                            currentTrack.setLiveRoomId(iotLive.getRoomId());
                            currentTrack.setKind("live_flv");
                            currentTrack.setPlayUrl32(PlayQueue.getInstance().getPlayUrl());
                            tracks.add(currentTrack);
                            response.setTracks(tracks);
                            XmPlayerManager.getInstance(AppContext.getContext()).playList(response, 0);
                        }
                    });
                }else{
                    XmPlayerManager.getInstance(AppContext.getContext()).playList(response, lastIndex);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {

            }
        });
    }

    @Override
    public void onPlayStart() {
        currentModel = XmPlayerManager.getInstance(getContext()).getCurrSound();
        playing = true;
    }

    @Override
    public void onPlayPause() {
        playing = false;
    }

    @Override
    public void onPlayStop() {
        playing = false;
    }

    @Override
    public void onSoundPlayComplete(boolean fromOfflineCache) {
        playing = false;
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        currentModel = XmPlayerManager.getInstance(getContext()).getCurrSound();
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
        playing = false;
        return false;
    }

    @Override
    public void onConnected() {
        currentModel = XmPlayerManager.getInstance(getContext()).getCurrSound();
        playing = XmPlayerManager.getInstance(getContext()).isPlaying();
        // Work is deferred until the main queue is idle, and returning false removes the handler
        // after this single run.
        ThreadUtils.addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                XmPlayerManager playerManager = XmPlayerManager.getInstance(AppContext.getContext());
                List<Track> tracks = playerManager.getPlayList();
                // The player already has a list: it is handed back through setPlayList only when
                // autoResume is false, with a negative current index clamped to 0. With autoResume
                // true it is left as it is.
                if (ListUtils.isNotEmpty(tracks)) {
                    int lastIndex = playerManager.getCurrentIndex();
                    if (!autoResume) {
                        playerManager.setPlayList(tracks, lastIndex < 0 ? 0 : lastIndex);
                    }
                } else {
                    // No list yet: history is resumed, and playLastHistory returns at once when
                    // autoResume is false.
                    playLastHistory();
                }
                // Checked right after playLastHistory starts its asynchronous load, so play() acts
                // on whatever list the player holds at this moment.
                if (!playerManager.isPlaying() && pendingPlay) {
                    playerManager.play();
                    pendingPlay = false;
                }
                return false;
            }
        });
    }

    @Override
    public void release() {
        // Clears the playback listeners and detaches from status events; a connect listener added
        // in init is not removed here.
        listeners.clear();
        XmPlayerManager.getInstance(getContext()).removePlayerStatusListener((IXmPlayerStatusListener) this);
    }

    public void setPendingPlay(boolean pendingPlay) {
        this.pendingPlay = pendingPlay;
    }


}
