package com.ximalaya.ting.android.car.carbusiness.module.history;

/**
 * Told when the play history changed.
 */
public interface HistoryListener {
    void onHistoryChanged();
}
