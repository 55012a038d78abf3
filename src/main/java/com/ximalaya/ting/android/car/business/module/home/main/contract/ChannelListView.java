/*
 * View driven by the channel presenter: it shows channels, redraws one row by index, and exposes
 * its current list.
 */
package com.ximalaya.ting.android.car.business.module.home.main.contract;

import com.ximalaya.ting.android.car.business.model.OneKeyListenChannelWrapper;

import java.util.List;

public interface ChannelListView extends BaseView {
    void showChannels(List<OneKeyListenChannelWrapper> channels);
    void notifyItemChanged(int i);
    List<OneKeyListenChannelWrapper> getData();
}
