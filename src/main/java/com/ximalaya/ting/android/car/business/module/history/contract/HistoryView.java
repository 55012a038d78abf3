/*
 * Receives timeline rows, or null when empty, from the history presenter.
 */
package com.ximalaya.ting.android.car.business.module.history.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;

import java.util.List;

public interface HistoryView extends BaseListCallback {

    void showRecords(List records);
}
