/*
 * Keeps listening state in the LocalCache named ting_car_listen_preference, each item under its
 * own key and most of them as JSON. The play records have no in-memory copy: they are read from
 * the cache and written back whole on every change. The record methods are synchronized so that
 * one read-modify-write does not interleave with another. saveTrackList stores the queue and, when
 * it holds a live_flv track, a snapshot of PlayQueue's live state, which loadLiveQueue later
 * writes back into PlayQueue. The continue-listening switch is on until it is set.
 */
package com.ximalaya.ting.android.car.carbusiness.module.history;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.storage.LocalCache;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.carbusiness.cache.CacheUtils;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.common.router.handler.SeekTraceCallback;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What is kept on the device about listening: the play records (newest first, one per album or
 * radio), the last play queue and its index, the live queue behind it, the last radio, and the
 * continue-listening switch.
 */
public class ListenPreferenceStore {

    /**
     * Cap on stored records; saveRecord drops the oldest beyond it.
     */
    private static final int MAX_RECORDS = 200;
    private static final String KEY_RECORDS = "key_history_records";
    private static final String KEY_TRACK_LIST = "key_last_track_list";
    private static final String KEY_TRACK_INDEX = "key_last_track_index";
    private static final String KEY_LIVE_QUEUE = "key_last_live_queue";
    private static final String KEY_RADIO = "key_last_radio";
    private static final String KEY_CONTINUE_LISTEN = "key_continue_listen_enabled";

    private static final SingletonHolder<ListenPreferenceStore> instanceHolder = new SingletonHolder<ListenPreferenceStore>() {
        @Override
        protected ListenPreferenceStore create() {
            return new ListenPreferenceStore();
        }
    };

    public static ListenPreferenceStore getInstance() {
        return instanceHolder.get();
    }

    /**
     * The live play queue as PlayQueue holds it.
     */
    private static class LiveQueue {
        /**
         * These fields copy PlayQueue's live state when saveTrackList runs. loadLiveQueue hands
         * the list, index and page fields to reset, and the play url and source fields to their
         * setters.
         */
        List<IOTLive> lives;
        int index;
        int totalPages;
        int pageNumber;
        String playUrl;
        long sourceId;
        long sourceTotal;
    }

    private ListenPreferenceStore() {
    }

    private LocalCache cache() {
        return CacheUtils.getCache("ting_car_listen_preference");
    }

    public boolean isEnabled() {
        // True until setEnabled has stored a value.
        return cache().getBoolean(KEY_CONTINUE_LISTEN, true);
    }

    public void setEnabled(boolean enabled) {
        cache().putBoolean(KEY_CONTINUE_LISTEN, enabled);
    }

    public synchronized List<IOTHistoryPlayRecordFull> getRecords() {
        List<IOTHistoryPlayRecordFull> records = JsonUtils.fromJson(cache().getString(KEY_RECORDS),
                new TypeToken<List<IOTHistoryPlayRecordFull>>() {
                }.getType());
        // A null parse result becomes a new ArrayList, so callers can add to what they get back.
        return records == null ? new ArrayList<>() : records;
    }

    private void putRecords(List<IOTHistoryPlayRecordFull> records) {
        cache().putString(KEY_RECORDS, JsonUtils.toJson(records));
    }

    /**
     * The record replaces the one of the same album or radio and goes to the front.
     */
    public synchronized void saveRecord(IOTHistoryPlayRecordFull record) {
        if (record == null) {
            return;
        }
        List<IOTHistoryPlayRecordFull> records = getRecords();
        // Removing matches first keeps one record per album or radio, as decided by
        // isSameHistoryPlayRecord. If the new record matches the stored A in [B, A, C], the result
        // is [new A, B, C].
        removeSame(records, record);
        records.add(0, record);
        // Trims from the tail, so with 200 stored and one new record the oldest is dropped and the
        // count stays 200.
        while (records.size() > MAX_RECORDS) {
            records.remove(records.size() - 1);
        }
        putRecords(records);
    }

    public synchronized void deleteRecords(List<IOTHistoryPlayRecordFull> toDelete) {
        List<IOTHistoryPlayRecordFull> records = getRecords();
        for (IOTHistoryPlayRecordFull record : toDelete) {
            removeSame(records, record);
        }
        putRecords(records);
    }

    private void removeSame(List<IOTHistoryPlayRecordFull> records, IOTHistoryPlayRecordFull record) {
        Iterator<IOTHistoryPlayRecordFull> iterator = records.iterator();
        while (iterator.hasNext()) {
            IOTHistoryPlayRecordFull r = iterator.next();
            // Null entries are removed along the way, so a stored list that has them is written
            // back without them on the next save or delete.
            if (r == null || record.isSameHistoryPlayRecord(r, record)) {
                iterator.remove();
            }
        }
    }

    public synchronized void clearHistory() {
        putRecords(new ArrayList<>());
    }

    /**
     * A queue of live rooms also keeps the live queue of PlayQueue, which loadLiveQueue restores.
     */
    public void saveTrackList(CommonTrackList<Track> tracks) {
        cache().putString(KEY_TRACK_LIST, JsonUtils.toJson(tracks));
        // The live snapshot is taken from PlayQueue at this moment, not from tracks, and the break
        // writes it at most once per call. A queue without a live_flv track leaves any earlier
        // snapshot in place.
        for (Track track : tracks.getTracks()) {
            if (track != null && "live_flv".equals(track.getKind())) {
                PlayQueue queue = PlayQueue.getInstance();
                LiveQueue liveQueue = new LiveQueue();
                liveQueue.lives = new ArrayList<>(queue.getLiveList());
                liveQueue.index = queue.getIndex();
                liveQueue.totalPages = queue.getTotalPages();
                liveQueue.pageNumber = queue.getPageNumber();
                liveQueue.playUrl = queue.getPlayUrl();
                liveQueue.sourceId = queue.getSourceId();
                liveQueue.sourceTotal = queue.getSourceTotal();
                cache().putString(KEY_LIVE_QUEUE, JsonUtils.toJson(liveQueue));
                break;
            }
        }
    }

    public CommonTrackList<Track> loadTrackList() {
        return JsonUtils.fromJson(cache().getString(KEY_TRACK_LIST), new TypeToken<CommonTrackList<Track>>() {
        }.getType());
    }

    public void saveCurrentIndex(int index) {
        // Stored as text, which getCurrentIndex parses back.
        cache().putString(KEY_TRACK_INDEX, String.valueOf(index));
    }

    public int getCurrentIndex() {
        String index = cache().getString(KEY_TRACK_INDEX);
        // An empty stored value gives 0. Text that is not a number makes Integer.parseInt throw
        // NumberFormatException.
        return index.isEmpty() ? 0 : Integer.parseInt(index);
    }

    public void saveRadio(IOTRadio radio) {
        cache().putString(KEY_RADIO, JsonUtils.toJson(radio));
    }

    /**
     * Puts the saved live queue back into PlayQueue, then calls back.
     */
    public void loadLiveQueue(SeekTraceCallback callback) {
        LiveQueue liveQueue = JsonUtils.fromJson(cache().getString(KEY_LIVE_QUEUE), LiveQueue.class);
        // With no saved snapshot PlayQueue is left as it is, but the callback still runs.
        if (liveQueue != null) {
            PlayQueue queue = PlayQueue.getInstance();
            // The play url and source are set after reset, so the saved values are the ones
            // PlayQueue holds when the callback runs.
            queue.reset(liveQueue.lives, liveQueue.index, liveQueue.totalPages, liveQueue.pageNumber);
            queue.setPlayUrl(liveQueue.playUrl);
            queue.setSource(liveQueue.sourceTotal, liveQueue.sourceId);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
