/*
 * Drives the album play-list screen. It resolves the album of the player's current track, loads
 * that album, and then fills the view in one of two ways: page by page from the album when
 * AlbumPlayer is in album mode, or otherwise with the player's own play list fetched by id. It
 * also toggles play mode, flips and persists the sort order, and starts playback of a chosen list
 * with paging params. albumId and album are set by loadCurrentAlbum and read by the other methods.
 * Listeners registered in onCreate and removed in onDestroy push player changes into the view.
 */
package com.ximalaya.ting.android.car.business.module.play.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayDataSource;
import com.ximalaya.ting.android.car.business.module.play.contract.PlayListPresenter;
import com.ximalaya.ting.android.car.business.module.play.data.PlayDataRepository;
import com.ximalaya.ting.android.car.carbusiness.module.album.AlbumSortStatusModule;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.reqeust.ItemConverter;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.manager.PlayerEventAdapter;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumPlayListPresenter extends PlayListPresenter {
    //当前专辑id
    private long albumId = -1;
    /**
     * Set only by a successful loadCurrentAlbum. refreshControls and toggleSortOrder call
     * isIsRecordsDesc on it, so they rely on that load having finished.
     */
    private IOTAlbumFull album;

    /**
     * Updates the view's play-mode indicator whenever PlayerModule broadcasts a change, including
     * the one togglePlayMode sends. State changes are ignored here.
     */
    private PlayerModule.PlaybackListener playModeListener = new PlayerModule.PlaybackListener() {
        @Override
        public void onStateChanged() {

        }

        @Override
        public void onPlayModeChanged(PlayMode mode) {
            if (isViewAttached()) {
                getView().setPlayMode(mode);
            }
        }
    };
    /**
     * Registered with XmPlayerManager as both the ads and the player-status listener. Play-state
     * and track-switch events redraw the list through refreshView.
     */
    private PlayerEventAdapter playerEventListener = new PlayerEventAdapter() {
        //播放状态已经更改
        @Override
        public void onPlayStateChanged(int newState) {
            super.onPlayStateChanged(newState);
            refreshView();
        }

        @Override
        public void onSoundSwitch(PlayableModel oldModel, PlayableModel curModel) {
            super.onSoundSwitch(oldModel, curModel);
            refreshView();
        }
    };

    /**
     * 加载节目列表
     */
    private void loadTrackPage() {
        // -1 means no album has been resolved yet, so nothing is requested.
        if (albumId == -1) return;
        if (getView().hasData()) getView().showLoading();
        DataCallback<IOTPage<IOTTrackFull>> callback = new DataCallback<IOTPage<IOTTrackFull>>() {
            @Override
            public void onSuccess(IOTPage<IOTTrackFull> data) {
                if (ListUtils.isNotEmpty(data)) {
                    getView().appendTracks(data.getItems());
                } else {
                    getView().showNoContent();
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                getView().showNormalContent();
                getView().showLoadMoreFail();
            }
        };
        callback.attach(this);
        // Asks for the page after the one the view holds, in the stored sort direction. A view on
        // page 0 requests page 1.
        getModel().loadTrackPage(albumId, getView().getPage() + 1, getModel().isAscending(albumId),
                callback.toCallback());
    }

    /**
     * Player events call this method, so it returns quietly when no view is attached instead of
     * failing.
     */
    private synchronized void refreshView() {
        if (getView() == null) return;
        getView().refreshAdapter();
    }

    @Override
    public void loadCurrentAlbum() {
        Track track = XmPlayerManager.getInstance(AppContext.getContext()).getCurrTrack(true);
        // With no current track, or a track without an album, there is nothing to load. The view
        // gets the load-more failure state and albumId keeps its previous value.
        if (track == null || track.getAlbum() == null) {
            getView().showLoadMoreFail();
            return;
        }
        albumId = track.getAlbum().getAlbumId();
        DataCallback<IOTAlbumFull> callback = new DataCallback<IOTAlbumFull>() {
            @Override
            public void onSuccess(IOTAlbumFull data) {
                if (null == data) {
                    getView().showNetError();
                    return;
                }
                album = data;
                getView().showNormalContent();
                getView().setPlayMode(XmPlayerManager.getInstance(AppContext.getContext()).getPlayMode());
                if (AlbumPlayer.isAlbumMode()) {
                    loadTrackPage();
                    getView().showPlayerControls();
                    boolean isAsc = getModel().isAscending(albumId);
                    //接口返回的如果是降序 需要反转
                    if (album.isIsRecordsDesc()) {
                        // Example: a stored ascending value of true on an album whose records are
                        // descending makes setOrder receive false.
                        getView().setOrder(!isAsc);
                    } else {
                        getView().setOrder(isAsc);
                    }
                } else {
                    // Outside album mode, the list is the player's current play list. Its track
                    // ids are collected and fetched in a single request instead of by paging.
                    getView().showLoading();
                    List<Track> tracks = XmPlayerManager.getInstance(AppContext.getContext()).getPlayList();
                    loadTracksByIds(toTrackIds(tracks));
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                getView().showNetError();
            }
        };
        callback.attach(this);
        // build() is used here and toCallback() in the track loads because loadAlbum takes a plain
        // ResultCallback, while the track loads take a Reference.
        getModel().loadAlbum(albumId, callback.build());

    }

    @Override
    public void refreshControls() {
        // Repeats the control setup from loadCurrentAlbum's success path without reloading tracks,
        // then redraws the list.
        getView().setPlayMode(XmPlayerManager.getInstance(AppContext.getContext()).getPlayMode());
        if (AlbumPlayer.isAlbumMode()) {
            getView().showPlayerControls();
            boolean isAsc = getModel().isAscending(albumId);
            if (album.isIsRecordsDesc()) {
                getView().setOrder(!isAsc);
            } else {
                getView().setOrder(isAsc);
            }
        }
        getView().refreshAdapter();
    }

    @Override
    public void reloadTracks() {
        loadTrackPage();
    }

    @Override
    public void togglePlayMode() {
        PlayMode prevMode = XmPlayerManager.getInstance(AppContext.getContext()).getPlayMode();
        PlayMode curMode;
        // RANDOM becomes LIST, LIST becomes RANDOM, and any other mode becomes LIST.
        if (prevMode == PlayMode.PLAY_MODEL_RANDOM) {
            curMode = PlayMode.PLAY_MODEL_LIST;
        } else if (prevMode == PlayMode.PLAY_MODEL_LIST) {
            curMode = PlayMode.PLAY_MODEL_RANDOM;
        } else {
            curMode = PlayMode.PLAY_MODEL_LIST;
        }
        XmPlayerManager.getInstance(AppContext.getContext()).setPlayMode(curMode);
        // The player is updated first. PlayerModule listeners, including playModeListener above,
        // then update the view.
        PlayerModule.getInstance().notifyPlayModeChanged(curMode);
    }

    @Override
    public void toggleSortOrder() {
        if (getView().hasData()) {
            return;
        }

        // Resets paging to 0 so the reload fetches page 1 in the new direction.
        getView().setPage(0);
        // The new direction is saved both in the cache and in AlbumSortStatusModule before tracks
        // are reloaded.
        final boolean isAsc = !getModel().isAscending(albumId);
        getModel().setAscending(albumId, isAsc);
        AlbumSortStatusModule.getInstance().setSortOrder(albumId, isAsc);
        if (album.isIsRecordsDesc()) {
            getView().setOrder(!isAsc);
        } else {
            getView().setOrder(isAsc);
        }

        loadTrackPage();

        // In album mode the player's sort params are set to sort=asc or sort=desc to match the
        // saved direction. Otherwise they are replaced with null.
        if (AlbumPlayer.isAlbumMode()) {
            final String sort = getModel().isAscending(albumId) ? "asc" : "desc";
            AlbumPlayer.updateSortParams(new HashMap<String, String>() {{
                put("sort", sort);
            }});
        } else {
            AlbumPlayer.updateSortParams(null);
        }
        PlayerModule.getInstance().notifyStateChanged();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The same adapter is cast to both listener interfaces, and onDestroy removes each
        // registration in the same way.
        XmPlayerManager.getInstance(AppContext.getContext()).addAdsStatusListener((IXmAdsStatusListener) playerEventListener);
        XmPlayerManager.getInstance(AppContext.getContext()).addPlayerStatusListener((IXmPlayerStatusListener) playerEventListener);
        PlayerModule.getInstance().addListener(playModeListener);
    }

    @Override
    public void onDestroy() {
        XmPlayerManager.getInstance(AppContext.getContext()).removeAdsStatusListener((IXmAdsStatusListener) playerEventListener);
        XmPlayerManager.getInstance(AppContext.getContext()).removePlayerStatusListener((IXmPlayerStatusListener) playerEventListener);
        PlayerModule.getInstance().removeListener(playModeListener);
        super.onDestroy();
    }

    private void loadTracksByIds(List<String> ids) {
        if (getView().hasData()) {
            getView().showLoading();
        }
        // An empty id list ends loading at once with the no-content and load-more-end states, and
        // no request is sent.
        if (ListUtils.isEmpty(ids)) {
            getView().showNoContent();
            getView().showLoadMoreEnd();
            return;
        }
        DataCallback<List<IOTTrackFull>> callback = new DataCallback<List<IOTTrackFull>>() {
            @Override
            public void onSuccess(List<IOTTrackFull> data) {
                if (ListUtils.isNotEmpty(data)) {
                    getView().appendTracks(data);
                    // All tracks arrive in one response, so load-more is marked as finished
                    // straight away.
                    getView().showLoadMoreEnd();
                } else {
                    getView().showNoContent();
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                getView().showNormalContent();
                getView().showLoadMoreFail();
            }
        };
        callback.attach(this);
        getModel().loadTracks(ids, callback.toCallback());
    }

    @Override
    public PlayDataSource createDataSource() {
        return new PlayDataRepository();
    }

    @Override
    public void onDetach() {

    }

    /**
     * Ids come from getDataId as strings, in play-list order. A list that ListUtils.isNotEmpty
     * rejects yields an empty list.
     */
    private List<String> toTrackIds(List<Track> tracks) {
        List<String> ids = new ArrayList<>();
        if (ListUtils.isNotEmpty(tracks)) {
            for (Track track : tracks) {
                ids.add(String.valueOf(track.getDataId()));
            }
        }
        return ids;
    }

    @Override
    public void reportTrackList(List<IOTTrackFull> data, int trackPosition) {
        Map<String, String> currentParams = XmPlayerManager.getInstance(AppContext.getContext()).getParams();
        // When the player has no params map, the new list gets null params and no paging keys.
        if (currentParams != null) {
            // Pages hold 20 tracks here. Position 45 gives pageIndex 2, so page is "3" and
            // pre_page is "2".
            int pageIndex = trackPosition / 20;
            currentParams.put("page", String.valueOf(pageIndex + 1));
            currentParams.put("pre_page", String.valueOf(pageIndex));
            currentParams.put("local_is_asc", String.valueOf(getModel().isAscending(albumId)));
        }
        CommonTrackList<Track> trackList = new CommonTrackList<>();
        trackList.setParams(currentParams);
        trackList.setTracks(ItemConverter.toTracks(data));
        AlbumPlayer.playList(AppContext.getContext(), trackList, trackPosition);
    }
}
