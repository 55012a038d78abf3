/*
 * Single module that fans pay events out to registered PayListeners. Listeners register through
 * addPayListener, and onPayVip or onPayAlbum calls each one in registration order. release empties
 * the list, and the next add, remove or init recreates it.
 */
package com.ximalaya.ting.android.car.carbusiness.module.pay;

import android.content.Context;

import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayModule extends BaseModule implements PayVipCallback {

    private static final SingletonHolder<PayModule> instanceHolder = new SingletonHolder<PayModule>() {
        @Override
        protected PayModule create() {
            return new PayModule();
        }
    };

    public static final PayModule getInstance() {
        return instanceHolder.get();
    }

    /**
     * May be null after release; every method that touches it either recreates it or checks for
     * null first.
     */
    private List<PayListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void init(Context context) {
        // Recreates the list only when release has dropped it; an existing list keeps its
        // listeners.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
    }

    @Override
    public void addPayListener(PayListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePayListener(PayListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    @Override
    public void onPayVip() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // Iterates a snapshot, so a listener that removes itself during the callback does not
        // disturb the loop.
        for (PayListener payListener : listeners) {
            payListener.onPayVip();
        }
    }

    @Override
    public void onPayAlbum(long albumId) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (PayListener payListener : listeners) {
            payListener.onPayAlbum(albumId);
        }
    }

    @Override
    public void release() {
        // The list is cleared and dropped only when it has entries; an empty list is kept as is.
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
            listeners = null;
        }
    }
}
