package com.ximalaya.ting.android.car.business.module.home.main.contract;

import com.ximalaya.ting.android.car.business.model.OneKeyListenChannelWrapper;

/**
 * mvp 中的 presenter 接口，对应的 view 是 ChannelListView
 */
public abstract class ChannelPresenter extends BaseChannelPresenter<ChannelListView> {
    /**
     * 播放一个听单
     */
    public abstract void playChannel(OneKeyListenChannelWrapper item);
}
