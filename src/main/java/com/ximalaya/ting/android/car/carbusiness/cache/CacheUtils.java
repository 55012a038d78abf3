/*
 * Keeps one LocalCache per name for the life of the process and creates it on first request. The
 * method lock makes concurrent first calls for a name share a single instance.
 */
package com.ximalaya.ting.android.car.carbusiness.cache;

import com.ximalaya.ting.android.car.base.storage.LocalCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one LocalCache per store name.
 */
public class CacheUtils {

    private static final Map<String, LocalCache> caches = new HashMap<>();

    public static synchronized LocalCache getCache(String name) {
        LocalCache cache = caches.get(name);
        if (cache == null) {
            cache = new LocalCache(name);
            caches.put(name, cache);
        }
        return cache;
    }
}
