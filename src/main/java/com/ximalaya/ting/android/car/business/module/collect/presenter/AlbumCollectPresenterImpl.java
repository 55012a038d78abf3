/*
 * Keeps the subscribed-album tab through a chain that runs only while logged in. It first asks the
 * server for the unread-update ids, then reads the pinned-album map from the local cache. It then
 * loads up to 200 subscribed albums through CollectPresenterImpl and splits them into pinned and
 * normal lists, which the view shows one after the other. Pinning, unpinning and unsubscribing
 * edit those two lists by view position and write the pinned map back to the cache while logged
 * in. Opening an album clears its unread badge on the server and plays the track last heard, or
 * the first track of the returned page. The chain reruns on loadData and on every
 * AlbumCollectManager change between onCreate and onDestroy.
 */
package com.ximalaya.ting.android.car.business.module.collect.presenter;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.storage.LocalCache;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.collect.contract.AlbumCollectView;
import com.ximalaya.ting.android.car.business.module.collect.contract.AlbumCollectPresenter;
import com.ximalaya.ting.android.car.business.module.collect.contract.RadioCollectModel;
import com.ximalaya.ting.android.car.business.module.collect.impl.CollectPresenterImpl;
import com.ximalaya.ting.android.car.carbusiness.cache.CacheUtils;
import com.ximalaya.ting.android.car.carbusiness.module.collect.album.AlbumChangeListener;
import com.ximalaya.ting.android.car.carbusiness.module.collect.album.AlbumCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumTrackRequest;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.IOTPostResponse;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumSubscribed;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumUpdateInfo;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTSinglePlayRecord;
import com.ximalaya.ting.android.car.opensdk.model.history.TrackPlayRecord;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AlbumCollectPresenterImpl extends AlbumCollectPresenter {

    /**
     * Pinned album ids, each mapped to its track count at save time; only the keys decide pinning.
     * Key order follows topAlbums at the last save, and loadTopAlbumMap replaces the whole map.
     */
    private LinkedHashMap<Long, Long> topAlbumMap;

    /**
     * 记录专辑的更新状态
     */
    private HashMap<Long, Long> unreadAlbumCounts = new HashMap<>();

    /**
     * The view's list is topAlbums followed by normalAlbums. So view position p means topAlbums[p]
     * when p is below topAlbums.size(), else normalAlbums[p - topAlbums.size()]; with 3 pinned,
     * position 4 is normalAlbums[1].
     */
    private List<IOTAlbumFull> topAlbums = new ArrayList<>();
    private List<IOTAlbumFull> normalAlbums = new ArrayList<>();
    /**
     * Holds the pinned map as JSON under a single key, read and written only while logged in.
     */
    private LocalCache historyCache = CacheUtils.getCache("ting_car_history_data");

    private LoginManager userManager = ServiceLocator.get(LoginManager.class);
    private AlbumCollectManager albumCollectManager = ServiceLocator.get(AlbumCollectManager.class);
    /**
     * Each change reported by AlbumCollectManager reruns the whole chain, starting from the update
     * check.
     */
    private AlbumChangeListener albumChangeListener = this::checkAlbumUpdates;

    /**
     * Runs after the update check and before the album load, so the albums are split against this
     * map. Logged out, no cached JSON is read, and a null parse result becomes an empty map, so
     * nothing is pinned.
     */
    private void loadTopAlbumMap() {
        String json = clearArguments() ? historyCache.getString("key_top_album_hash_map_logined") : "";
        topAlbumMap = (LinkedHashMap<Long, Long>) JsonUtils.fromJson(json, new TypeToken<LinkedHashMap<Long, Long>>() {
        }.getType());
        if (topAlbumMap == null) {
            topAlbumMap = new LinkedHashMap<>();
        }
        clearReferences();
    }

    private void checkAlbumUpdates() {
        // Logged out, the chain stops here: no request is made, and the view gets normal content
        // with a null album list.
        if (userManager.isLogin()) {
            AlbumRequest.getAlbumUpdateInfo(new ResultCallback<IOTAlbumUpdateInfo>() {
                @Override
                public void onSuccess(IOTAlbumUpdateInfo updateInfo) {
                    // The unread set is replaced only when the server reports a positive count; a
                    // reply with a zero count leaves the previous set in place.
                    if (updateInfo != null && updateInfo.getUnread_album_count() > 0) {
                        unreadAlbumCounts.clear();
                        for (Long albumId : updateInfo.getUnread_album_ids()) {
                            // Each value starts at 0, and markAlbumUpdates overwrites it with the
                            // album's updated-track count once the albums load.
                            unreadAlbumCounts.put(albumId, 0L);
                        }
                    }
                    // The album load follows on success and on error alike, so a failed update
                    // check only loses the badges.
                    loadTopAlbumMap();
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    Log.v("CollectLog", "获取专辑更新失败");
                    unreadAlbumCounts.clear();
                    loadTopAlbumMap();
                }
            });
        } else {
            if (ListUtils.isNotNull(getView())) {
                getView().showNormalContent();
                ((AlbumCollectView) getView()).showMoreAlbums(null);
            }

        }
    }

    /**
     * Rebuilds the map from topAlbums in list order, so ids no longer pinned drop out. The
     * in-memory map changes either way, but the JSON reaches the cache only while logged in.
     */
    private synchronized void saveTopAlbums() {
        topAlbumMap.clear();
        for (IOTAlbum currentAlbum : topAlbums) {
            topAlbumMap.put(currentAlbum.getId(), currentAlbum.getIncludeTrackCount());
        }
        String json = JsonUtils.toJson(topAlbumMap);
        if (clearArguments()) {
            historyCache.putString("key_top_album_hash_map_logined", json);
        }
    }

    @Override
    public boolean clearArguments() {
        // Login state as the model reports it; this gates both reading and writing the pinned
        // cache.
        return getModel().isLoggedIn();
    }


    /**
     * Last step of the chain: asks the model for up to 200 albums from offset 0 and rebuilds both
     * lists from the reply.
     */
    public void clearReferences() {
        RadioCollectModel model = (RadioCollectModel) getModel();
        DataCallback<List<IOTAlbumFull>> callback = new DataCallback<List<IOTAlbumFull>>() {
            @Override
            public void onSuccess(List<IOTAlbumFull> content) {
                // A view already gone ends the reply before either list is touched.
                if (ListUtils.isNull(getView())) {
                    return;
                }
                topAlbums.clear();
                normalAlbums.clear();
                // Pinned albums keep the server's order among themselves, not the order in which
                // they were pinned.
                for (IOTAlbumFull album : content) {
                    markAlbumUpdates(album.getId(), album);
                    if (topAlbumMap.containsKey(album.getId())) {
                        album.setIsTop(true);
                        topAlbums.add(album);
                    } else {
                        album.setIsTop(false);
                        normalAlbums.add(album);
                    }
                }
                // Saving right after the split drops pinned ids whose albums were not returned,
                // such as albums no longer subscribed or past the first 200.
                saveTopAlbums();
                List<IOTAlbumFull> adapterContent = new ArrayList<>();
                adapterContent.addAll(topAlbums);
                adapterContent.addAll(normalAlbums);
                if (ListUtils.isNotNull(getView())) {
                    getView().showNormalContent();
                    ((AlbumCollectView) getView()).showMoreAlbums(adapterContent);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (ListUtils.isNull(getView())) {
                    return;
                }
                getView().showNetError();
                ToastUtils.showToast(R.string.network_error_tip);
            }
        };
        // attach and toCallback come from DataCallback; toCallback supplies the Reference form
        // that the model's methods take.
        callback.attach(this);
        model.getCollectedAlbums(0, 200, callback.toCallback());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on, each album change the manager reports reruns the chain; onDestroy removes
        // this same listener instance.
        albumCollectManager.addListener(albumChangeListener);
    }

    @Override
    public void onDestroy() {
        albumCollectManager.removeListener(albumChangeListener);
        super.onDestroy();
    }

    /**
     * Moves the pinned album at view position index to the head of the normal list; an index past
     * the pinned part does nothing. The badge is zeroed only on the local object, and the server
     * is not told.
     */
    private void unpinAlbum(int index) {
        if (index < topAlbums.size()) {
            IOTAlbumFull album = topAlbums.get(index);
            //立即删除红点
            album.setNewTrackCount(0L);
            album.setIsTop(false);
            topAlbums.remove(index);
            normalAlbums.add(0, album);
            saveTopAlbums();
            List<IOTAlbumFull> content = new ArrayList<>();
            content.addAll(topAlbums);
            content.addAll(normalAlbums);
            if (ListUtils.isNotNull(getView())) {
                ((AlbumCollectView) getView()).showAlbums(content);
            }
        }
    }

    private void pinAlbum(int index) {
        // Assumes index lies in the normal part: with 2 pinned, index 5 takes normalAlbums[3] and
        // makes it the first pinned album.
        int position = index - topAlbums.size();
        IOTAlbumFull album = normalAlbums.get(position);
        //立即删除红点
        album.setNewTrackCount(0L);
        album.setIsTop(true);
        normalAlbums.remove(position);
        topAlbums.add(0, album);
        saveTopAlbums();
        List<IOTAlbumFull> content = new ArrayList<>();
        content.addAll(topAlbums);
        content.addAll(normalAlbums);
        if (ListUtils.isNotNull(getView())) {
            ((AlbumCollectView) getView()).showAlbums(content);
        }
    }

    @Override
    public void unsubscribeAlbum(int albumPosition) {
        // Negative positions are ignored, and the album leaves the lists only after the server
        // confirms the cancel.
        if (albumPosition < 0) {
            return;
        }
        IOTAlbumFull target = null;
        if (albumPosition < topAlbums.size()) {
            target = topAlbums.get(albumPosition);
        } else {
            int position = albumPosition - topAlbums.size();
            target = normalAlbums.get(position);
        }
        if (target == null) {
            return;
        }
        RadioCollectModel model = (RadioCollectModel) getModel();
        long id = target.getId();
        IOTAlbumFull finalTarget = target;
        DataCallback<PostResponse> callback = new DataCallback<PostResponse>() {
            @Override
            public void onSuccess(PostResponse content) {
                // The isTop flag, set during the split or by pinning and unpinning, tells which
                // list holds the album; only a pinned album needs the map saved. The view is not
                // redrawn from this callback.
                if (finalTarget.getIsTop()) {
                    topAlbums.remove(finalTarget);
                    saveTopAlbums();
                } else {
                    normalAlbums.remove(finalTarget);
                }
                ToastUtils.showToast(R.string.delete_collect_album_success);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // On failure both lists and the pinned map stay as they were.
                ToastUtils.showToast(R.string.delete_collect_album_fail);
            }
        };
        callback.attach(this);
        model.cancelAlbumCollect(id, callback.toCallback());
    }

    @Override
    public boolean isAlbumSubscribed(int select) {
        // Toggles pinning at the view position and returns the new pinned state: false after
        // unpinning a pinned album, true after pinning a normal one.
        if (select < topAlbums.size()) {
            unpinAlbum(select);
            return false;
        } else {
            pinAlbum(select);
            return true;
        }
    }

    @Override
    public void loadData() {
        // Loading shows before the asynchronous chain starts; the chain's end replaces it with
        // content or with the network error.
        getView().showLoading();
        checkAlbumUpdates();
    }

    @Override
    public void loadAlbumPage(int select) {
        if (select < 0) {
            return;
        }
        IOTAlbum target = null;
        if (select < topAlbums.size()) {
            target = topAlbums.get(select);
        } else {
            int position = select - topAlbums.size();
            target = normalAlbums.get(position);
        }
        if (target == null) {
            return;
        }
        long id = target.getId();
        // Only ids still in the unread set go to the server. The badge is zeroed on the album
        // object first, so the next redraw shows none even before the server answers.
        if (unreadAlbumCounts.containsKey(id)) {
            ((IOTAlbumFull) target).setNewTrackCount(0L);
            cancelAlbumUpdate(id);
        }
        //上次收听的专辑里面的声音
        playLastTrack(id);
    }

    private void cancelAlbumUpdate(final long albumId) {
        AlbumRequest.clearAlbumUpdate(albumId, new ResultCallback<IOTPostResponse>() {
            @Override
            public void onSuccess(IOTPostResponse api) {
                // The id leaves the unread set only on a successful reply with status 200.
                // Otherwise it stays, so opening the album again asks the server once more.
                if (api != null && api.isSuccessful() && api.getStatus() == 200) {
                    unreadAlbumCounts.remove(albumId);
                    if (ListUtils.isNotNull(getView())) {
                        getView().refreshAlbums();
                    }
                    Log.v("CollectLog", "注销专辑更新集数成功");
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                Log.v("CollectLog", "注销订阅专辑的更新集数失败");
            }
        });
    }

    @Override
    public RadioCollectModel createModel() {
        return new CollectPresenterImpl();
    }


    /**
     * For an id in the unread set whose album is IOTAlbumSubscribed, the badge takes the server's
     * updated-track count, and a count of 0 or less shows 0. Unread ids of other album types are
     * left untouched. Ids not in the set get no badge.
     */
    private void markAlbumUpdates(long id, IOTAlbumFull album) {
        if (unreadAlbumCounts != null) {
            if (unreadAlbumCounts.containsKey(id)) {
                if (album instanceof IOTAlbumSubscribed) {
                    long favoriteUnreadCount = ((IOTAlbumSubscribed) album).getUpdatedTracksCount();
                    if (favoriteUnreadCount > 0) {
                        album.setNewTrackCount(favoriteUnreadCount);
                    } else {
                        album.setNewTrackCount(0);
                    }
                    // Replaces the 0 put in by checkAlbumUpdates with the server count, stored as
                    // received even when it is 0 or less.
                    unreadAlbumCounts.put(id, favoriteUnreadCount);
                }
            } else {
                album.setNewTrackCount(0);
            }
        }
    }

    /**
     * Turns the album's play record into a track id, using -1 when there is no record, no track
     * record, or the request fails, and hands it to playTrackInAlbum.
     */
    private void playLastTrack(final long albumId) {
        fetchPlayRecord(albumId, new ResultCallback<IOTSinglePlayRecord>() {

            @Override
            public void onSuccess(IOTSinglePlayRecord record) {
                if (record == null) {
                    playTrackInAlbum(-1, albumId);
                } else {
                    TrackPlayRecord trackPlayRecord = record.getTrackPlayRecord();
                    if (trackPlayRecord == null) {
                        playTrackInAlbum(-1, albumId);
                    } else {
                        playTrackInAlbum(trackPlayRecord.getTrackId(), albumId);
                    }
                }

            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                playTrackInAlbum(-1, albumId);
            }
        });
    }


    /**
     * Relays the AccountRequest reply unchanged to callback, skipping it when ListUtils.isNotNull
     * rejects the callback.
     */
    private void fetchPlayRecord(long albumId, ResultCallback<IOTSinglePlayRecord> callback) {
        AccountRequest.getAlbumPlayRecord(albumId, new ResultCallback<IOTSinglePlayRecord>() {
            @Override
            public void onSuccess(IOTSinglePlayRecord singlePlayRecord) {
                if (ListUtils.isNotNull(callback)) {
                    callback.onSuccess(singlePlayRecord);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (ListUtils.isNotNull(callback)) {
                    callback.onError(errorResponse);
                }
            }
        });
    }

    /**
     * Both ids go to the request as strings, so a missing record is sent as "-1".
     */
    private void playTrackInAlbum(long trackId, final long albumId) {
        AlbumTrackRequest.getAlbumTracks(String.valueOf(trackId), String.valueOf(albumId), new ResultCallback<IOTPage<IOTTrackFull>>() {
            @Override
            public void onSuccess(IOTPage<IOTTrackFull> listAlbumTracks) {
                // A missing or empty page shows a toast and plays nothing.
                if (listAlbumTracks == null || listAlbumTracks.getItems() == null || listAlbumTracks.getItems().isEmpty()) {
                    ToastUtils.showToast("车载端版权正在争取中");
                    return;
                }
                // position stays 0 when trackId is not on the page, which covers -1. If trackId is
                // found at index 7, the page plays from its eighth track.
                int position = 0;
                int size = listAlbumTracks.getItems().size();
                for (int i = 0; i < size; i++) {
                    IOTTrackFull track = listAlbumTracks.getItems().get(i);
                    if (track != null && track.getId() == trackId) {
                        position = i;
                        break;
                    }
                }

                // The whole returned page becomes the play queue, started at position, and the
                // player screen opens after it.
                AlbumPlayer.playTrackPage(AppContext.getContext(), listAlbumTracks, position);
                FragmentUtils.showTrackPlayer();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtils.showToast("网络有问题，请重试");
            }

        });
    }

}
