/*
 * Holds a list of channels whose element type is bounded by OneKeyListenChannel, so a list of any
 * subclass fits. The list is kept as the given reference, and setChannels replaces it.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.bean;

import java.util.List;

/**
 * 一键听频道列表
 */
public class OneKeyListenChannelList<T extends OneKeyListenChannel> {

    private List<T> channels;

    public OneKeyListenChannelList(List<T> channels) {
        this.channels = channels;
    }

    public List<T> getChannels() {
        return channels;
    }

    public void setChannels(List<T> channels) {
        this.channels = channels;
    }
}
