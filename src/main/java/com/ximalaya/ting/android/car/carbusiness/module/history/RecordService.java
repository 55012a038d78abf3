/*
 * Defines the play-history operations that ContinueListenHelper implements: counting, saving,
 * uploading, paging and deleting records, reading the last play queue and its index, playing a
 * record again, and registering HistoryListener objects. Most operations report through a
 * ResultCallback, while getRecordTotal and getLastPlayIndex answer directly.
 */
package com.ximalaya.ting.android.car.carbusiness.module.history;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * The play history: records kept on the device and on the server, the last play queue, and
 * playing a record again.
 */
public interface RecordService {

    int getRecordTotal();

    void saveRecord(IOTHistoryPlayRecordFull record, ResultCallback<Void> callback);

    void saveRecords(List<IOTHistoryPlayRecordFull> records, ResultCallback<Void> callback);

    /**
     * Sends to the server; saveRecord and saveRecords keep records on the device.
     */
    void uploadRecord(IOTHistoryPlayRecordFull record, ResultCallback<Void> callback);

    void loadRecordPage(ResultCallback<IOTPage<IOTHistoryPlayRecordFull>> callback);

    void loadRecentTracks(ResultCallback<CommonTrackList<Track>> callback);

    int getLastPlayIndex();

    void deleteRecord(IOTHistoryPlayRecordFull record, ResultCallback<Void> callback);

    void deleteRecords(List<IOTHistoryPlayRecordFull> records, ResultCallback<Void> callback);

    void playRecord(IOTHistoryPlayRecordFull record, ResultCallback<Void> callback);

    void addHistoryListener(HistoryListener listener);

    void removeHistoryListener(HistoryListener listener);
}
