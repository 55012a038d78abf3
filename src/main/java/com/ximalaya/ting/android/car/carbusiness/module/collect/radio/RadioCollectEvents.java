package com.ximalaya.ting.android.car.carbusiness.module.collect.radio;

import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;

/**
 * The radio collection as its users see it: query, collect, cancel, and change listeners.
 */
public interface RadioCollectEvents {

    boolean isCollected(IOTRadio radio);

    void collect(IOTRadio radio);

    void cancelCollect(IOTRadio radio);

    void addListener(RadioCollectListener listener);

    void removeListener(RadioCollectListener listener);
}
