/*
 * Pairs a collected radio with a pinned flag. The flag starts false, and RadioCollectModule reads
 * it to keep pinned radios ahead of newly collected ones.
 */
package com.ximalaya.ting.android.car.carbusiness.module.collect.radio;

import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;

/**
 * A collected radio with its pinned flag.
 */
public class RadioCollectWrapper {
    private IOTRadio radio;
    private boolean isTop;

    public RadioCollectWrapper(IOTRadio radio) {
        this.radio = radio;
    }

    public IOTRadio getRadio() {
        return radio;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }
}
