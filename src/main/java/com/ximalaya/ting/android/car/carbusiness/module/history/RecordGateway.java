package com.ximalaya.ting.android.car.carbusiness.module.history;

/**
 * Listeners for locally saved radio records, which are not uploaded.
 */
public interface RecordGateway {

    void addRecordListener(HistoryListener listener);

    void removeRecordListener(HistoryListener listener);
}
