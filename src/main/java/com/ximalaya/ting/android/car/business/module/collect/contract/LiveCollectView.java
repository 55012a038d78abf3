package com.ximalaya.ting.android.car.business.module.collect.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.util.List;

/**
 * Provides separate callbacks for a list of lives, a further list and a redraw of the rows.
 */
public interface LiveCollectView extends BaseListCallback {
    void showLives(List<IOTLive> liveList);

    void showMoreLives(List<IOTLive> liveList);

    void refreshLives();
}
