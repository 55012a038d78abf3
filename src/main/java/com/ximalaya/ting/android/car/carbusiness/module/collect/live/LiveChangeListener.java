package com.ximalaya.ting.android.car.carbusiness.module.collect.live;

/**
 * Told when an anchor was followed or unfollowed.
 */
public interface LiveChangeListener {
    void onFollowChanged();
}
