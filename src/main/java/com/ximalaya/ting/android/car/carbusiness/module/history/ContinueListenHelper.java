/*
 * Implements RecordService on top of several parts: ListenPreferenceStore for records on the
 * device, AccountRequest for the server's play history, RecordUploader for uploads, and
 * AlbumPlayer with XmPlayerManager for playback. The login state, read from the LoginManager in
 * ServiceLocator at each call, decides two things: whether the history page comes from the server,
 * and whether deletions also reach the server. Saving touches only the device and reports success
 * at once, while uploading is a separate call. History listeners are not kept here but passed on
 * to PlayHistoryModule.
 */
package com.ximalaya.ting.android.car.carbusiness.module.history;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumTrackRequest;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.opensdk.model.IOTPostResponse;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayDeleteRecord;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The record store behind PlayHistoryModule: local records in ListenPreferenceStore, the server's
 * history when logged in, and playing a record again from where it stopped.
 */
public class ContinueListenHelper implements RecordService {

    private static boolean isLoggedIn() {
        // Looked up on every call, so a login or logout counts from the next method call.
        return ServiceLocator.get(LoginManager.class).isLogin();
    }

    @Override
    public int getRecordTotal() {
        // Counts the records on the device only, even when logged in.
        return ListenPreferenceStore.getInstance().getRecords().size();
    }

    @Override
    public void saveRecord(IOTHistoryPlayRecordFull record, ResultCallback<Void> callback) {
        // The store ignores a null record and replaces a stored record of the same album or radio,
        // so the total need not grow.
        ListenPreferenceStore.getInstance().saveRecord(record);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void saveRecords(List<IOTHistoryPlayRecordFull> records, ResultCallback<Void> callback) {
        // records must not be null. Each record is saved in turn, so the last one in the list ends
        // up first in the store. Each save rereads and rewrites the whole stored list.
        for (IOTHistoryPlayRecordFull record : records) {
            ListenPreferenceStore.getInstance().saveRecord(record);
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void uploadRecord(IOTHistoryPlayRecordFull record, ResultCallback<Void> callback) {
        // Sends one record as a one-element list; nothing is saved on the device here.
        RecordUploader.getInstance().uploadRecords(Collections.singletonList(record), callback);
    }

    /**
     * The server's history when logged in, else the records kept on the device.
     */
    @Override
    public void loadRecordPage(ResultCallback<IOTPage<IOTHistoryPlayRecordFull>> callback) {
        // When logged in, the callback goes to the server request and the local records are not
        // read.
        if (isLoggedIn()) {
            AccountRequest.getPlayHistory(callback);
            return;
        }
        List<IOTHistoryPlayRecordFull> records = ListenPreferenceStore.getInstance().getRecords();
        // The local page holds every stored record at once, at most 200, with the total equal to
        // its size.
        IOTPage<IOTHistoryPlayRecordFull> page = new IOTPage<>();
        page.setItems(records);
        page.setTotal(records.size());
        callback.onSuccess(page);
    }

    @Override
    public void loadRecentTracks(ResultCallback<CommonTrackList<Track>> callback) {
        // Hands back the queue saved by ListenPreferenceStore.saveTrackList, read synchronously,
        // so the callback runs before this method returns.
        callback.onSuccess(ListenPreferenceStore.getInstance().loadTrackList());
    }

    @Override
    public int getLastPlayIndex() {
        // The index stored by saveCurrentIndex, or 0 when none was stored.
        return ListenPreferenceStore.getInstance().getCurrentIndex();
    }

    @Override
    public void deleteRecord(IOTHistoryPlayRecordFull record, ResultCallback<Void> callback) {
        deleteRecords(Collections.singletonList(record), callback);
    }

    /**
     * Removes the records on the device, and on the server when logged in.
     */
    @Override
    public void deleteRecords(List<IOTHistoryPlayRecordFull> records, final ResultCallback<Void> callback) {
        // The local records are removed first and are not put back if the server call fails.
        ListenPreferenceStore.getInstance().deleteRecords(records);
        // When logged out, the local delete is the whole job and success is reported at once.
        if (!isLoggedIn()) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        List<IOTHistoryPlayDeleteRecord> deleteRecords = new ArrayList<>();
        for (IOTHistoryPlayRecordFull record : records) {
            // Each record is turned into the server's delete form, and the whole list is sent as
            // one JSON string.
            deleteRecords.add(record.asHistoryPlayDeleteRecord());
        }
        AccountRequest.deletePlayHistory(JsonUtils.toJson(deleteRecords), new ResultCallback<IOTPostResponse>() {
            @Override
            public void onSuccess(IOTPostResponse res) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                if (callback != null) {
                    callback.onError(status);
                }
            }
        });
    }

    /**
     * A radio record plays its radio; a track record plays the album page holding its track and
     * seeks to where it stopped.
     */
    @Override
    public void playRecord(final IOTHistoryPlayRecordFull record, final ResultCallback<Void> callback) {
        // A radio record plays at once and reports success without waiting for the player. Unlike
        // the save and delete methods, this method calls callback with no null check, so it must
        // not be null.
        if (record.getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_RADIO && record.getRadio() != null) {
            AlbumPlayer.playRadio(AppContext.getContext(), record.getRadio());
            callback.onSuccess(null);
            return;
        }
        // Any other content type, or a track record with no album or track, fails with code -1 and
        // sends no request.
        if (record.getContentType() != IOTHistoryPlayRecordFull.CONTENT_TYPE_TRACK
                || record.getAlbum() == null || record.getTrack() == null) {
            callback.onError(new ErrorResponse(-1, "record has nothing to play"));
            return;
        }
        final long trackId = record.getTrack().getId();
        // Asks for a page of the album's tracks, passing the record's track id and album id as
        // strings.
        AlbumTrackRequest.getAlbumTracks(String.valueOf(trackId), String.valueOf(record.getAlbum().getId()),
                new ResultCallback<IOTPage<IOTTrackFull>>() {
                    @Override
                    public void onSuccess(IOTPage<IOTTrackFull> page) {
                        if (page == null || page.getItems() == null || page.getItems().isEmpty()) {
                            callback.onError(new ErrorResponse(-1, "no tracks"));
                            return;
                        }
                        // Falls back to position 0 when the track is not on the page. For example,
                        // a page of 20 tracks with the track at index 7 plays from 7.
                        int position = 0;
                        for (int i = 0; i < page.getItems().size(); i++) {
                            IOTTrackFull track = page.getItems().get(i);
                            if (track != null && track.getId() == trackId) {
                                position = i;
                                break;
                            }
                        }
                        AlbumPlayer.playTrackPage(AppContext.getContext(), page, position);
                        // Seeks only when the chosen position is the recorded track, so a page
                        // without it starts its first track from the beginning. playedSecs is in
                        // seconds and seekTo takes milliseconds, so 90 becomes 90000. The seek
                        // follows playTrackPage, so it applies to the page just started.
                        if (record.getPlayedSecs() > 0 && page.getItems().get(position).getId() == trackId) {
                            XmPlayerManager.getInstance(AppContext.getContext()).seekTo(record.getPlayedSecs() * 1000);
                        }
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onError(ErrorResponse status) {
                        callback.onError(status);
                    }
                });
    }

    @Override
    public void addHistoryListener(HistoryListener listener) {
        PlayHistoryModule.getInstance().addHistoryListener(listener);
    }

    @Override
    public void removeHistoryListener(HistoryListener listener) {
        PlayHistoryModule.getInstance().removeHistoryListener(listener);
    }
}
