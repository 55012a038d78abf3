/*
 * Keeps the loaded play-history records in memory, regroups them into labelled timeline rows, and
 * pushes those rows to the view. onCreate registers login and history listeners, and onDestroy
 * removes them. A login change reloads with a loading state, while a history change reloads
 * without one. Deletions first edit the cached list, then ask RecordService to delete, then
 * rebuild the rows from what is left. Playback is handed to RecordService, and the matching player
 * opens on success.
 */
package com.ximalaya.ting.android.car.business.module.history.presenter;

import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.model.PlayHistoryItem;
import com.ximalaya.ting.android.car.business.model.TimeLabelItem;
import com.ximalaya.ting.android.car.business.module.history.HistoryTimeUtils;
import com.ximalaya.ting.android.car.business.module.history.contract.HistoryModel;
import com.ximalaya.ting.android.car.business.module.history.contract.HistoryPresenter;
import com.ximalaya.ting.android.car.business.module.history.model.HistoryModelImpl;
import com.ximalaya.ting.android.car.carbusiness.module.history.HistoryListener;
import com.ximalaya.ting.android.car.carbusiness.module.history.RecordService;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginStateListener;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoryPresenterImpl extends HistoryPresenter {
    /**
     * Used only as the log tag for playback errors.
     */
    private static final String TAG = "b";
    private RecordService historyManager = ServiceLocator.get(RecordService.class);
    private LoginManager loginManager = ServiceLocator.get(LoginManager.class);
    /**
     * Null until the first load finishes. Later it is set to the loaded page's items or to an
     * empty list, and both delete methods iterate and edit it in place, so they rely on a load
     * having run first.
     */
    private List<IOTHistoryPlayRecordFull> records;

    /**
     * Login, logout and user change each call loadData, so the view shows loading and the list is
     * fetched again for the new account state. refreshLoginInfo does nothing.
     */
    private LoginStateListener loginListener = new LoginStateListener() {
        @Override
        public void onLogin(LoginInfoModel loginInfoModel) {
            loadData();
        }

        @Override
        public void onLogout(LoginInfoModel loginInfoModel) {
            loadData();
        }

        @Override
        public void onUserChange(LoginInfoModel loginInfoModel, LoginInfoModel loginInfoModel1) {
            loadData();
        }

        @Override
        public void refreshLoginInfo(LoginInfoModel loginInfoModel) {

        }
    };

    /**
     * A history change calls loadHistory directly, which refreshes the list without showing the
     * loading state.
     */
    private HistoryListener historyListener = () -> loadHistory();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both listeners are removed in onDestroy. Without that removal, the services would keep
        // calling into a destroyed presenter.
        loginManager.addLoginStateListener(loginListener);
        // 监听播放历史
        historyManager.addHistoryListener(historyListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginManager.removeLoginStateListener(loginListener);
        historyManager.removeHistoryListener(historyListener);
    }

    @Override
    public void deleteRecord(IOTHistoryPlayRecordFull record) {
        if (record == null) {
            return;
        }
        Iterator<IOTHistoryPlayRecordFull> iterator = records.iterator();
        while (iterator.hasNext()) {
            IOTHistoryPlayRecordFull r = iterator.next();
            if (r == null) {
                continue;
            }
            if (r.getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_TRACK && record.getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_TRACK) {
                if (r.getAlbum() != null && record.getAlbum() != null) {
                    if (r.getAlbum().getId() == record.getAlbum().getId()) {
                        iterator.remove();
                        historyManager.deleteRecord(r, null);
                        break;
                    }
                }
            } else if (r.getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_RADIO && record.getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_RADIO) {
                if (r.getRadio() != null && record.getRadio() != null) {
                    if (r.getRadio().getId() == record.getRadio().getId()) {
                        iterator.remove();
                        historyManager.deleteRecord(r, null);
                        break;
                    }
                }
            }
        }
        // When nothing is left, the empty list and the no-content state are shown without a toast.
        // Otherwise the toast shows and the rebuilt rows are displayed.
        List<MultiItemEntity> items = buildTimelineItems(records);
        if (items == null || items.isEmpty()) {
            if (getView() != null && getView().canUpdateUi()) {
                getView().showRecords(items);
                getView().showNoContent();
            }
        }else {
            ToastUtils.showToast("删除成功");
            if (getView() != null && getView().canUpdateUi()) {
                getView().showNormalContent();
                getView().showRecords(buildTimelineItems(records));
            }
        }
    }

    @Override
    public void deleteByTimeLabel(int timeLabel) {
        List<IOTHistoryPlayRecordFull> toDelete = new ArrayList<>();
        Iterator<IOTHistoryPlayRecordFull> iterator = records.iterator();
        while (iterator.hasNext()) {
            IOTHistoryPlayRecordFull r = iterator.next();
            if (r == null) {
                continue;
            }
            // 273, 546 and 819 are the ids buildTimelineItems gives its headers, each matched here
            // with the same time checks as its group.
            if (timeLabel == 273) {
                if (HistoryTimeUtils.isBeforeToday(r.getStartedAt())) {
                    toDelete.add(r);
                    iterator.remove();
                }
            } else if (timeLabel == 546) {
                if (!HistoryTimeUtils.isBeforeToday(r.getStartedAt()) && HistoryTimeUtils.isWithinThreeDays(r.getStartedAt())) {
                    toDelete.add(r);
                    iterator.remove();
                }
            } else if (!HistoryTimeUtils.isWithinThreeDays(r.getStartedAt())) {
                toDelete.add(r);
                iterator.remove();
            }
        }
        // The service is asked to delete only when something was removed, yet the success toast
        // below shows in every case.
        if (!toDelete.isEmpty()) {
            historyManager.deleteRecords(toDelete, null);
        }
        ToastUtils.showToast("删除成功");
        List<MultiItemEntity> items = buildTimelineItems(records);
        if (items == null || items.isEmpty()) {
            if (getView() != null && getView().canUpdateUi()) {
                getView().showRecords(items);
                getView().showNoContent();
            }
        }else {
            if (getView() != null && getView().canUpdateUi()) {
                getView().showNormalContent();
                getView().showRecords(buildTimelineItems(records));
            }
        }
    }

    @Override
    public HistoryModel createModel() {
        return new HistoryModelImpl();
    }

    @Override
    public void playRecord(IOTHistoryPlayRecordFull record) {
        if (record == null) {
            return;
        }
        DataCallback<Void> callback = new DataCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (record.getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_RADIO) {
                    FragmentUtils.showRadioPlayer();
                } else if (record.getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_TRACK) {
                    FragmentUtils.showTrackPlayer();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtils.showToast("车载端版权正在争取中");
                Log.d(TAG, "onItemClick:onError: " + errorResponse.toDetailString());
            }
        };
        // The callback is attached to this presenter before build produces the object handed to
        // RecordService.
        callback.attach(this);
        historyManager.playRecord(record, callback.build());
    }

    /**
     * When logged out, no request is made: the view is cleared and shows no content, and records
     * keeps its previous value. When logged in, one page is requested from RecordService.
     */
    private void loadHistory() {
        if (loginManager.isLogin()) {
            historyManager.loadRecordPage(new ResultCallback<IOTPage<IOTHistoryPlayRecordFull>>() {
                @Override
                public void onSuccess(IOTPage<IOTHistoryPlayRecordFull> results) {
                    // If the view is gone or cannot update, the result is dropped and records is
                    // not updated either.
                    if (getView() == null || !getView().canUpdateUi()) {
                        return;
                    }
                    // An empty page clears records and the shown rows.
                    if (results == null || results.getItems() == null || results.getItems().isEmpty()) {
                        // An empty list, rather than null, keeps the delete methods able to
                        // iterate after an empty load.
                        records = new ArrayList<>();
                        getView().showRecords(null);
                        getView().showNoContent();
                    } else {
                        records = results.getItems();
                        getView().showNormalContent();
                        getView().showRecords(buildTimelineItems(records));
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    // A failed load shows the network error and leaves records unchanged.
                    if (ListUtils.isNotNull(getView())) {
                        getView().showNetError();
                    }
                }
            });
        } else {
            if (ListUtils.isNotNull(getView())) {
                getView().showRecords(null);
                getView().showNoContent();
            }
        }
    }

    /**
     * 触发加载数据
     */
    @Override
    public void loadData() {
        if (ListUtils.isNotNull(getView())) {
            getView().showLoading();
        }
        loadHistory();
    }

    /**
     * Each record is placed by the first check it passes: isBeforeToday goes under label 273,
     * otherwise isWithinThreeDays goes under 546, and everything else goes under 819. A header is
     * added only when its group has records, and records keep their input order within a group.
     * For example, records a, b and c passing the first check, the second check and neither give
     * [273, a, 546, b, 819, c]. Only c gives [819, c]. The result is never null.
     */
    private List<MultiItemEntity> buildTimelineItems(List<IOTHistoryPlayRecordFull> records) {
        List<MultiItemEntity> today = new ArrayList<>();
        List<MultiItemEntity> threeDays = new ArrayList<>();
        List<MultiItemEntity> earlier = new ArrayList<>();
        for (IOTHistoryPlayRecordFull record : records) {
            if (HistoryTimeUtils.isBeforeToday(record.getStartedAt())) {
                today.add(new PlayHistoryItem(record));
            } else if (HistoryTimeUtils.isWithinThreeDays(record.getStartedAt())) {
                threeDays.add(new PlayHistoryItem(record));
            } else {
                earlier.add(new PlayHistoryItem(record));
            }
        }
        List<MultiItemEntity> group = new ArrayList<>();
        if (ListUtils.isNotEmpty(today)) {
            group.add(new TimeLabelItem("今天", 273));
            group.addAll(today);
        }
        if (ListUtils.isNotEmpty(threeDays)) {
            group.add(new TimeLabelItem("之前三天", 546));
            group.addAll(threeDays);
        }
        if (ListUtils.isNotEmpty(earlier)) {
            group.add(new TimeLabelItem("更早以前", 819));
            group.addAll(earlier);
        }
        return group;
    }

    @Override
    public boolean clearArguments() {
        // The model reports whether LoginManager has a logged-in user.
        return getModel().clearArguments();
    }
}
