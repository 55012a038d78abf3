/*
 * Keeps one process-wide RadioCache, which getInstance() gets from a SingletonHolder whose
 * create() builds it; it holds a ConcurrentHashMap of string keys that clear() empties.
 */
package com.ximalaya.ting.android.car.business.module.home.radio.cache;

import com.ximalaya.ting.android.car.base.SingletonHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory radio data kept while the app runs; emptied when it exits.
 */
public class RadioCache {

    private static final SingletonHolder<RadioCache> instanceHolder = new SingletonHolder<RadioCache>() {
        @Override
        protected RadioCache create() {
            return new RadioCache();
        }
    };

    public static RadioCache getInstance() {
        return instanceHolder.get();
    }

    /**
     * ConcurrentHashMap accepts no null keys or values.
     */
    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    private RadioCache() {
    }

    public void clear() {
        entries.clear();
    }
}
