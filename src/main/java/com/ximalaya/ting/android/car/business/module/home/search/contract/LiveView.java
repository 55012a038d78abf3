/*
 * View callback for a batch of live rooms, with flags for clearing the list, whether more pages
 * exist and whether this came from load-more.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.util.List;

public interface LiveView extends BaseListCallback {
    void showLives(List<IOTLive> result, boolean clear, boolean hasnext, boolean isLoadMore);
}
