/*
 * Process-wide broadcaster of album sort-order changes. Listeners register and unregister, and
 * setSortOrder calls each of them on the caller's thread with the album id and the ascending flag.
 */
package com.ximalaya.ting.android.car.carbusiness.module.album;

import com.ximalaya.ting.android.car.base.SingletonHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the open album screens when one of them changes an album's sort order.
 */
public class AlbumSortStatusModule {

    private static final SingletonHolder<AlbumSortStatusModule> instanceHolder = new SingletonHolder<AlbumSortStatusModule>() {
        @Override
        protected AlbumSortStatusModule create() {
            return new AlbumSortStatusModule();
        }
    };

    public static AlbumSortStatusModule getInstance() {
        return instanceHolder.get();
    }

    /**
     * Copy-on-write, so a listener may remove itself during setSortOrder without breaking the
     * loop, which sees the list as it was when the loop began.
     */
    private final List<AlbumStatusListener> listeners = new CopyOnWriteArrayList<>();

    private AlbumSortStatusModule() {
    }

    public void addListener(AlbumStatusListener listener) {
        // Duplicates are skipped, so each listener hears a given change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AlbumStatusListener listener) {
        listeners.remove(listener);
    }

    public void setSortOrder(long albumId, boolean isAsc) {
        for (AlbumStatusListener listener : listeners) {
            listener.onStatusChanged(albumId, isAsc);
        }
    }
}
