/*
 * Data operations behind the boutique pages, each one asynchronous and reporting through a
 * ResultCallback. They cover the tab list, one tab's content, playback from a track, an album's
 * play record and a card segment's tracks.
 */
package com.ximalaya.ting.android.car.business.module.home.boutique.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.opensdk.model.boutique.IOTBoutiqueTab;
import com.ximalaya.ting.android.car.opensdk.model.boutique.IOTDetail;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTSinglePlayRecord;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.util.List;

/**
 * 精品页数据
 */
public interface BoutiqueModel extends BaseApiCallback {

    void loadTabs(ResultCallback<List<IOTBoutiqueTab>> callback);

    /**
     * tabId and tabType are both sent with the request, so a tab is identified by the pair.
     */
    void loadTabDetail(int tabId, int tabType, ResultCallback<IOTDetail> callback);

    /**
     * 从专辑里的这条声音开始播放，回调声音标题
     */
    void playTrack(long trackId, long albumId, ResultCallback<String> callback);

    void queryPlayRecord(long albumId, ResultCallback<IOTSinglePlayRecord> callback);

    /**
     * Fetches the tracks of one segment of a card.
     */
    void loadOneKeyTracks(long cardId, long segmentId, ResultCallback<List<IOTTrackFull>> callback);
}
