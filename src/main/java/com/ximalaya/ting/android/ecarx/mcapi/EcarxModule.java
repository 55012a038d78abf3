/*
 * Bridges the app's player and the car's media center in both directions. When the platform config
 * flag is enabled, init starts auth, requests user info if nobody is logged in, and connects to
 * the media center. Once the API reports ready, a MusicClient is registered and the returned token
 * is kept. Commands from the car go through EcarxMusicClient to AlbumPlayer, and player events go
 * back through playerStatusListener, which sends the track list and playback state. Each send
 * checks the token and only logs while it is null, that is, before the API reports ready or if it
 * reported false.
 */
package com.ximalaya.ting.android.ecarx.mcapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ecarx.sdk.mediacenter.MediaCenterAPI;
import com.ecarx.sdk.mediacenter.MediaInfo;
import com.ecarx.sdk.mediacenter.MusicClient;
import com.ecarx.sdk.openapi.ECarXApiClient;
import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.manager.PlayerEventAdapter;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import vendor.platform.config.core.feature.ConfigManager;

import java.util.List;

public class EcarxModule extends BaseModule {

    private static final String TAG = "EcarxModule";

    /**
     * Created on the first successful ready callback and reused if the callback fires again, so
     * one client object is registered.
     */
    private MusicClient musicClient = null;

    private MediaCenterAPI mediaCenterAPI;

    /**
     * Handle returned by registerMusic; every media-center update below needs it.
     */
    private Object token;
    /**
     * The list last sent to the car; onMediaSelected searches it to turn a selected id into a play
     * position.
     */
    private TrackMediaList mediaList;
    /**
     * Shared by sendPlay and sendPause: sendPlay replaces it on each play, and sendPause reuses it
     * so a pause reports the same state object with playing set to false.
     */
    private PlaybackState playbackState;

    /**
     * create supplies the single instance that getInstance returns; the constructor is private, so
     * this is the only way to get one.
     */
    private static final SingletonHolder<EcarxModule> INSTANCE_HOLDER = new SingletonHolder<EcarxModule>() {
        @Override
        protected EcarxModule create() {
            return new EcarxModule();
        }
    };

    private EcarxModule() {

    }

    public static EcarxModule getInstance() {
        return INSTANCE_HOLDER.get();
    }

    private void initMediaCenter(Context context) {
        // The ready callback can arrive after this method returns, but the player listener is
        // added right away, so player events before readiness reach the null-token branches.
        mediaCenterAPI = MediaCenterAPI.get(context);
        mediaCenterAPI.init(context, new ECarXApiClient.Callback() {
            public void onAPIReady(boolean b) {
                Log.w(TAG, "onAPIReady: " + b);
                if (b) {
                    if (musicClient == null) {
                        musicClient = new EcarxMusicClient();
                    }
                    // Registers under this app's package name; the returned token is used by every
                    // update call.
                    token = mediaCenterAPI.registerMusic(context.getPackageName(), musicClient);
                }
            }
        });
        XmPlayerManager.getInstance(context).addPlayerStatusListener(playerStatusListener);
    }

    @Override
    public void release() {
        Log.w("EcarxModule", "EcarxModule/release: ");
    }

    @Override
    public void init(Context context) {
        // With the flag off, nothing is started: no auth, no media center, and no player listener.
        if (ConfigManager.getInstance().isEnabled()) {
            CarAuthHelper.start();
            // The auth helper is started in every case, but user info is requested only when no
            // user is logged in.
            if (!LoginManager.getInstance().isLogin()) {
                CarAuthHelper.requestUserInfo();
            }
            initMediaCenter(context);
        }
    }

    private class EcarxMusicClient extends MusicClient {
        public boolean onPlay() {
            Log.w(TAG, "onPlay: ");
            return AlbumPlayer.play();
        }

        public boolean onPause() {
            Log.w(TAG, "onPause: ");
            return AlbumPlayer.pause();
        }

        public boolean onReplay() {
            // Replay starts again from position 0 of AlbumPlayer's list.
            return AlbumPlayer.playAt(0);
        }

        @Override
        public boolean onExit() {
            return super.onExit();
        }

        public boolean onLoopModeChange(int loopMode) {
            // Loop-mode changes from the car are always reported as not handled.
            return false;
        }

        public boolean onPrevious() {
            Log.w(TAG, "onPrevious: ");
            return AlbumPlayer.playPrevious();
        }

        public boolean onNext() {
            Log.w(TAG, "onNext: ");
            return AlbumPlayer.playNext();
        }

        public boolean onForward() {
            return AlbumPlayer.fastForward();
        }

        public boolean onRewind() {
            return AlbumPlayer.rewind();
        }

        /**
         * Finds the first entry in the last sent list whose uuid equals mediaId and plays that
         * position. For example, if the second of three entries matches, playAt(1) runs. It
         * returns false for an empty id, when no list has been sent yet, or when nothing matches.
         */
        public boolean onMediaSelected(int sourceType, String mediaId) {
            if (TextUtils.isEmpty(mediaId) || mediaList == null) return false;
            List<MediaInfo> mediaList1 = mediaList.getMediaList();
            if (ListUtils.isNotEmpty(mediaList1)) {
                for (int i = 0; i < mediaList1.size(); i++) {
                    if (ListUtils.isEqual(mediaList1.get(i).getUuid(), mediaId)) {
                        return AlbumPlayer.playAt(i);
                    }
                }
            }
            return false;
        }
    }

    private void sendPause() {
        Log.w(TAG, "sendPause: ");

        if (token != null) {
            if (playbackState == null) {
                // A pause can arrive before any play has built a state, so one is built here from
                // the current model.
                playbackState = new PlaybackState(PlayerModule.getInstance().getCurrentModel());
            }
            playbackState.setPlaying(false);
            mediaCenterAPI.updateMusicPlaybackState(token, playbackState);
        } else {
            Log.w("EcarxModule", "EcarxModule/sendPause: mToken is null ,update failed");
        }
    }

    private void sendPlay() {
        Log.w(TAG, "sendPlay: ");
        if (token != null) {
            // The order is: request play, build a fresh state from the current model, report that
            // state's source type, then mark it playing. Its source type is replaced by
            // AlbumPlayer's before the state is sent, so the two calls can carry different source
            // types.
            mediaCenterAPI.requestPlay(token);
            playbackState = new PlaybackState(PlayerModule.getInstance().getCurrentModel());
            mediaCenterAPI.updateCurrentSourceType(token, playbackState.getSourceType());
            playbackState.setPlaying(true);
            playbackState.setSourceType(AlbumPlayer.getSourceType());
            mediaCenterAPI.updateMusicPlaybackState(token, playbackState);
        } else {
            Log.w("EcarxModule", "EcarxModule/sendPlay: mToken is null ,update failed");
        }
    }

    private void sendPlayList() {
        Log.w(TAG, "sendPlayList: ");
        if (token != null) {
            // A null source-type list is sent first. The list is then rebuilt from AlbumPlayer's
            // current tracks on each play start, so the positions used by onMediaSelected match
            // what is playing.
            mediaCenterAPI.updateMediaSourceTypeList(token, null);
            mediaList = new TrackMediaList();
            mediaList.setTracks(AlbumPlayer.getTrackList(), AlbumPlayer.getSourceType());
            mediaCenterAPI.updateMediaList(token, mediaList);
        } else {
            Log.w("EcarxModule", "EcarxModule/sendPlayList: mToken is null ,update failed");
        }
    }

    /**
     * On play start, the list is sent before the playing state. Pause, stop, error and completion
     * all report paused, and a sound switch only calls the adapter.
     */
    private IXmPlayerStatusListener playerStatusListener = new PlayerEventAdapter() {
        @Override
        public void onPlayStart() {
            super.onPlayStart();

            sendPlayList();
            sendPlay();
        }

        @Override
        public void onPlayPause() {
            super.onPlayPause();
            sendPause();
        }

        @Override
        public void onPlayStop() {
            super.onPlayStop();
            sendPause();
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            super.onSoundSwitch(lastModel, curModel);
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            // The pause is reported before delegating, and the adapter's return value is passed
            // back unchanged.
            sendPause();
            return super.onError(exception);
        }

        @Override
        public void onSoundPlayComplete(boolean shouldClose) {
            super.onSoundPlayComplete(shouldClose);
            sendPause();
        }
    };

}
