package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

import java.util.List;

/**
 * The live room player. bindLive's status: 1 playing, 0 live but not playing, -1 ended.
 */
public interface LivePlayView extends BaseView {

    void updateCovers(List<IOTLive> liveList);

    void updateCollectState(boolean nowHas);

    void bindLive(IOTLive live, int liveStatus);

    void setCollected(boolean collect);
}
