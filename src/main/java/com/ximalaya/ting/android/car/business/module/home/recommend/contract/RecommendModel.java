/*
 * Declares the data requests behind the recommendation screen: a card URL, tracks, the last play
 * record and the card modules. Each hands its result to a ResultCallback instead of returning it.
 */
package com.ximalaya.ting.android.car.business.module.home.recommend.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTSinglePlayRecord;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardModule;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.util.List;

/**
 * 为你推荐 Model
 */
public interface RecommendModel extends BaseApiCallback {

    /**
     * Resolves a string for the given card and segment ids and delivers it through the callback.
     */
    void requestUrl(final long cardId, final long cardSegentId, ResultCallback<String> callback);

    /**
     * 请求Track对象
     *
     * @param liveId
     * @param trackId
     * @param callback
     */
    void requestTracks(long liveId, long trackId, ResultCallback<List<IOTTrackFull>> callback);

    /**
     * 请求上一次播放记录
     *
     * @param trackId
     * @param callback
     */
    void requestPlayRecord(final long trackId, ResultCallback<IOTSinglePlayRecord> callback);

    /**
     * 获取卡片模块信息
     */
    void requestCardModules(ResultCallback<List<IOTCardModule>> callback);
}
