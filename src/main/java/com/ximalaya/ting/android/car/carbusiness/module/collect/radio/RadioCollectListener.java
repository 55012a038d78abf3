package com.ximalaya.ting.android.car.carbusiness.module.collect.radio;

import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;

/**
 * Told when a radio was collected or its collection removed.
 */
public interface RadioCollectListener {
    void onCollectChanged(boolean collected, IOTRadio radio);
}
