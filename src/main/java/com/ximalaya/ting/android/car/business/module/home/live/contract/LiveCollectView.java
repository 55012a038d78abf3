/*
 * View contract for the followed-live list: the presenter reports an error state, delivers the
 * list, or asks for a list refresh.
 */
package com.ximalaya.ting.android.car.business.module.home.live.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.util.List;

/**
 * 直播关注：关注的主播的直播
 */
public interface LiveCollectView extends BaseListCallback {

    void showErrorState();

    /**
     * null when logged out.
     */
    void showCollectList(List<IOTLive> liveList);

    void refreshList();
}
