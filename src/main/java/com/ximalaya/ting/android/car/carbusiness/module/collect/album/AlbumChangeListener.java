package com.ximalaya.ting.android.car.carbusiness.module.collect.album;

/**
 * Told when an album subscription was added or removed.
 */
public interface AlbumChangeListener {
    void onCollectChanged();
}
