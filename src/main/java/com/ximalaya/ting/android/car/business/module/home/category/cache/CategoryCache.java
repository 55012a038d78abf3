/*
 * A process-wide singleton holding a concurrent map of string keys to objects. getInstance returns
 * the one instance built lazily by the SingletonHolder, and clear empties the map.
 */
package com.ximalaya.ting.android.car.business.module.home.category.cache;

import com.ximalaya.ting.android.car.base.SingletonHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory category data kept while the app runs; emptied when it exits.
 */
public class CategoryCache {

    private static final SingletonHolder<CategoryCache> instanceHolder = new SingletonHolder<CategoryCache>() {
        @Override
        protected CategoryCache create() {
            return new CategoryCache();
        }
    };

    public static CategoryCache getInstance() {
        return instanceHolder.get();
    }

    /**
     * A ConcurrentHashMap, so callers on different threads can clear it without extra locking.
     */
    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    private CategoryCache() {
    }

    public void clear() {
        entries.clear();
    }
}
