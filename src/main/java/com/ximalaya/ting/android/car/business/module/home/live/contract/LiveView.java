package com.ximalaya.ting.android.car.business.module.home.live.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTCategoryVo;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.util.List;

/**
 * 直播页：分类 tab，或一个分类的直播列表
 */
public interface LiveView extends BaseListCallback {

    /**
     * null when loading failed.
     */
    void showCategories(List<IOTCategoryVo> categories);

    /**
     * refresh: the list starts over instead of getting the next page. null when a next page failed.
     */
    void showLiveList(List<IOTLive> result, boolean refresh);

    /**
     * The page the list starts from.
     */
    int getInitialPosition();
}
