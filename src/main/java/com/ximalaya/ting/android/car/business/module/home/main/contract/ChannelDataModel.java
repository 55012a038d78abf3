/*
 * Model contract for the channel module. It loads the list of one-key-listen channels, or the
 * tracks of a single channel, and delivers each result or error through a ResultCallback.
 */
package com.ximalaya.ting.android.car.business.module.home.main.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.model.OneKeyListenChannelWrapper;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.OneKeyListenChannelList;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * mvp 中的 model 接口
 */
public interface ChannelDataModel extends BaseApiCallback {
    /**
     * 加载一键听模块数据
     */
    void loadChannels(ResultCallback<OneKeyListenChannelList<OneKeyListenChannelWrapper>> callback);

    /**
     * Fetches the tracks of the channel whose id is radioId; the presenter passes getChannelId()
     * here.
     */
    void loadChannelTracks(long radioId, ResultCallback<CommonTrackList<Track>> callback);
}
