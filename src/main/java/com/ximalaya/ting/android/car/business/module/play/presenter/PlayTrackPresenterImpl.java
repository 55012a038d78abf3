/*
 * Runs the track player screen from XmPlayerManager's current track. init pushes the title, cover,
 * play button, skip buttons and progress to the view, and reuses the cached album and track
 * details only when their ids match; otherwise it loads them through the PlayDataSource. Player
 * listeners, added in onCreate and removed in onDestroy, keep the view current, and a sound switch
 * reruns init. The album and its collected flag may arrive first through setArguments, and the
 * album decides the purchase state. Collect and purchase require login.
 */
package com.ximalaya.ting.android.car.business.module.play.presenter;

import android.os.Bundle;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.util.TimeUtils;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayDataSource;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayTrackPresenter;
import com.ximalaya.ting.android.car.business.module.play.data.PlayDataRepository;
import com.ximalaya.ting.android.car.carbusiness.module.collect.album.AlbumCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.manager.PlayerEventAdapter;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.tools.PlayableModelUtils;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import java.util.Collections;
import java.util.List;

/**
 * The track player: shows the player's current track and its album, and drives the player.
 */
public class PlayTrackPresenterImpl extends PlayTrackPresenter {

    /**
     * 15000 is taken from or added to getPlayPosition by rewind and fastForward.
     */
    private static final int SEEK_STEP = 15000;
    /**
     * Codes handed to setPurchaseState; getPurchaseState picks one of these three.
     */
    private static final int PURCHASE_ALBUM = 1638;
    private static final int PURCHASE_VIP = 1911;
    private static final int PURCHASE_HIDE = 1365;

    private final XmPlayerManager player = XmPlayerManager.getInstance(AppContext.getContext());
    private final LoginManager loginManager = ServiceLocator.get(LoginManager.class);
    /**
     * The album of the current track, from the page's arguments or loaded for it.
     */
    private IOTAlbumFull album;
    /**
     * The current track's details, which hold its pay fields.
     */
    private IOTTrackFull trackInfo;
    /**
     * Whether the album is subscribed. It is seeded from the album in setArguments or loadAlbum,
     * and flipped only after a collect or cancel call succeeds.
     */
    private boolean collected;
    /**
     * The last duration passed to showProgress, kept so that buffer percentages can be turned into
     * a bar value.
     */
    private int duration;

    private final PlayerEventAdapter playerListener = new PlayerEventAdapter() {
        @Override
        public void onPlayStateChanged(int newState) {
            showPlayState();
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            // A new sound can bring a new album and track, so the whole screen is rebuilt; init
            // discards cached album and track details whose ids no longer match.
            init();
        }

        @Override
        public void onBufferingStart() {
            if (getView() != null) {
                // The loading indicator is shown here; onBufferingStop then repaints the play
                // button.
                getView().showLoading();
            }
        }

        @Override
        public void onBufferingStop() {
            showPlayState();
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            showProgress(currPos, duration);
        }

        @Override
        public void onBufferProgress(int percent) {
            if (getView() != null) {
                // Integer division runs first. With duration 250000 and percent 40, 250000 / 100
                // is 2500, times 40 gives 100000. Any duration under 100 gives 0.
                getView().updateBuffer(duration, duration / 100 * percent);
            }
        }
    };

    /**
     * Only play-mode changes are acted on, because random mode changes which skip buttons are
     * enabled.
     */
    private final PlayerModule.PlaybackListener playModeListener = new PlayerModule.PlaybackListener() {
        @Override
        public void onStateChanged() {
        }

        @Override
        public void onPlayModeChanged(PlayMode playMode) {
            showSwitchState();
        }
    };

    @Override
    public PlayDataSource createModel() {
        return new PlayDataRepository();
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        // Without arguments, album stays null and init loads the album from the current track's
        // album id.
        if (arguments != null) {
            album = arguments.getParcelable("bundle_key_album");
            // A missing album counts as not collected.
            collected = album != null && album.isIsSubscribe();
        }
    }

    /**
     * The page calls init itself once its views are found.
     */
    @Override
    public void loadData() {
    }

    /**
     * Must stay paired with onDestroy, which removes the same two listeners from the player and
     * PlayerModule.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        player.addPlayerStatusListener((IXmPlayerStatusListener) playerListener);
        PlayerModule.getInstance().addListener(playModeListener);
    }

    @Override
    public void onDestroy() {
        player.removePlayerStatusListener((IXmPlayerStatusListener) playerListener);
        PlayerModule.getInstance().removeListener(playModeListener);
        super.onDestroy();
    }

    /**
     * Any sound that is not a Track counts as no track, so the id getters return -1 and init does
     * nothing.
     */
    private Track currentTrack() {
        PlayableModel sound = player.getCurrSound();
        return sound instanceof Track ? (Track) sound : null;
    }

    @Override
    public void init() {
        // init does nothing until both a view and a Track exist.
        Track track = currentTrack();
        if (getView() == null || track == null) {
            return;
        }
        getView().setTitle(track.getTrackTitle());
        getView().loadCover(PlayableModelUtils.getCoverUrl(track));
        showPlayState();
        showSwitchState();
        showProgress(player.getPlayPosition(), player.getDuration());
        // Reuses the cached album only if it belongs to the playing track; a -1 album id makes
        // loadAlbum return without a request.
        if (album != null && album.getId() == getAlbumId()) {
            showAlbum();
        } else {
            loadAlbum(getAlbumId());
        }
        if (trackInfo != null && trackInfo.getId() == track.getDataId()) {
            getView().setTagType(trackInfo.getType());
        } else {
            // The tag is reset to free first, so the previous track's tag does not stay on screen
            // while the new details load.
            getView().setTagType(IOTTrackFull.TYPE_FREE);
            loadTrackInfo(track.getDataId());
        }
    }

    private void loadAlbum(final long albumId) {
        // Ids of 0 or less mean there is no album, so no request is made.
        if (albumId <= 0) {
            return;
        }
        DataCallback<IOTAlbumFull> callback = new DataCallback<IOTAlbumFull>() {
            @Override
            public void onSuccess(IOTAlbumFull data) {
                // The track may have switched while the request ran, so a result for any other
                // album is dropped.
                if (data == null || data.getId() != getAlbumId()) {
                    return;
                }
                album = data;
                collected = data.isIsSubscribe();
                showAlbum();
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        };
        callback.attach(this);
        getModel().loadAlbum(albumId, callback.build());
    }

    private void loadTrackInfo(final long trackId) {
        DataCallback<List<IOTTrackFull>> callback = new DataCallback<List<IOTTrackFull>>() {
            @Override
            public void onSuccess(List<IOTTrackFull> tracks) {
                // Only the first entry is used, and only while it is still the playing track.
                if (tracks == null || tracks.isEmpty() || tracks.get(0).getId() != getTrackId()) {
                    return;
                }
                trackInfo = tracks.get(0);
                getView().setTagType(trackInfo.getType());
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        };
        callback.attach(this);
        getModel().loadTracks(Collections.singletonList(String.valueOf(trackId)), callback.toCallback());
    }

    private void showAlbum() {
        if (getView() == null) {
            return;
        }
        // Reached only with album set: from init after the id check, or from loadAlbum right after
        // assigning it.
        getView().setAlbumTitle(album.getTitle());
        IOTAnnouncer announcer = album.getAnnouncer();
        if (announcer != null) {
            getView().setAnchorName(announcer.getNickname(), announcer.getId());
        }
        getView().setCollected(collected);
        getView().setPurchaseState(getPurchaseState());
    }

    /**
     * A paid album the user has not bought: VIPs listen to a VIP-free one, others are offered VIP;
     * an album that is not VIP-free can only be bought.
     */
    private int getPurchaseState() {
        // Example: a paid, unauthorized, VIP-free album gives 1365 for a logged-in VIP and 1911
        // for anyone else, while a paid album that is not VIP-free gives 1638. Free or authorized
        // albums, or no album at all, give 1365.
        if (album == null || !album.isPaid() || album.isAuthorized()) {
            return PURCHASE_HIDE;
        }
        if (album.isVipFree()) {
            LoginInfoModel info = loginManager.getLoginInfo();
            // A null login info counts as not VIP.
            return info != null && info.isVip() ? PURCHASE_HIDE : PURCHASE_VIP;
        }
        return PURCHASE_ALBUM;
    }

    private void showPlayState() {
        if (getView() == null) {
            return;
        }
        if (player.isPlaying()) {
            getView().showPauseState();
        } else {
            getView().showPlayState();
        }
    }

    /**
     * In random order any other track can follow; otherwise the ends of the list stop.
     */
    private void showSwitchState() {
        if (getView() == null) {
            return;
        }
        // Example: in sequential mode, index 0 of 3 disables previous and enables next, and index
        // 2 of 3 does the reverse. A one-track list disables both buttons even in random mode, and
        // index -1 disables both outside random mode.
        int index = player.getCurrentIndex();
        int size = player.getPlayListSize();
        boolean random = player.getPlayMode() == PlayMode.PLAY_MODEL_RANDOM;
        getView().setPreSoundEnabled(random ? size > 1 : index > 0);
        getView().setNextEnabled(random ? size > 1 : index >= 0 && index < size - 1);
    }

    private void showProgress(int position, int duration) {
        // Stored before the view check, so buffer updates are scaled correctly even while no view
        // is attached.
        this.duration = duration;
        if (getView() != null) {
            getView().updateProgress(duration, position, TimeUtils.formatDuration(position), TimeUtils.formatDuration(duration));
        }
    }

    @Override
    public long getTrackId() {
        Track track = currentTrack();
        // -1 marks no current track; loadAlbum and openAlbumDetail treat ids of 0 or less as none.
        return track == null ? -1 : track.getDataId();
    }

    @Override
    public long getAlbumId() {
        Track track = currentTrack();
        return track == null || track.getAlbum() == null ? -1 : track.getAlbum().getAlbumId();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isCollected() {
        return collected;
    }

    @Override
    public void playOrPause() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
    }

    @Override
    public void toggleCollect() {
        // A logged-out user gets the login dialog, and nothing is sent.
        if (!loginManager.isLogin()) {
            getView().showLoginDialog();
            return;
        }
        long albumId = getAlbumId();
        if (albumId <= 0) {
            return;
        }
        // The target state is fixed now, and collected changes only on success, so a failed call
        // leaves the button as it was.
        final boolean collect = !collected;
        DataCallback<PostResponse> callback = new DataCallback<PostResponse>() {
            @Override
            public void onSuccess(PostResponse response) {
                collected = collect;
                getView().setCollected(collected);
                ToastUtils.showToast(response.getMessage());
            }

            @Override
            public void onError(ErrorResponse error) {
                // The toast says which of the two actions failed.
                ToastUtils.showToast(collect ? "订阅失败" : "取消订阅失败");
            }
        };
        callback.attach(this);
        AlbumCollectManager collectManager = ServiceLocator.get(AlbumCollectManager.class);
        if (collect) {
            collectManager.collect(albumId, callback.build());
        } else {
            collectManager.cancelCollect(albumId, callback.build());
        }
    }

    @Override
    public void playPrevious() {
        player.playPrevious();
    }

    @Override
    public void playNext() {
        player.playNext();
    }

    @Override
    public void rewind() {
        // Example: at position 10000 the target is -5000, which is clamped to 0 with a toast that
        // the start is reached. A position of exactly 15000 also gives the toast, because 0 passes
        // the check.
        int position = player.getPlayPosition() - SEEK_STEP;
        if (position <= 0) {
            position = 0;
            ToastUtils.showToast("已经是最开始");
        }
        seekTo(position);
    }

    @Override
    public void fastForward() {
        // No upper clamp is applied here; the sum goes to the player as is.
        seekTo(player.getPlayPosition() + SEEK_STEP);
    }

    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public void showPlayList() {
        // album may still be null if it has not loaded yet; the view receives it unchanged.
        getView().openAlbumFragment(album);
    }

    @Override
    public void purchase() {
        if (!loginManager.isLogin()) {
            getView().showLoginDialog();
            return;
        }
        // 1365 matches neither branch, so a free or authorized album ignores the tap.
        int state = getPurchaseState();
        if (state == PURCHASE_VIP) {
            FragmentUtils.showPayDialogWithMode(getAlbumId(), 100);
        } else if (state == PURCHASE_ALBUM) {
            FragmentUtils.showPayAlbum(getAlbumId());
        }
    }

    @Override
    public void openAlbumDetail() {
        // Skipped when there is no track or the track has no album.
        if (getAlbumId() > 0) {
            FragmentUtils.showAlbumById(getAlbumId());
        }
    }

    @Override
    public void openAnchorDetail() {
        // Uses the loaded album's announcer, so this does nothing until the album has arrived.
        if (album != null && album.getAnnouncer() != null) {
            FragmentUtils.showAuthorAlbum(album.getAnnouncer().getId(), album.getAnnouncer().getNickname());
        }
    }
}
