/*
 * Maps a requested service class to the shared instance that serves it, so a caller names only the
 * class or interface it needs. get casts whatever find returns, and find compares the class by
 * identity against a fixed list and calls the matching getInstance, for some requests on a module
 * class other than the one asked for.
 */
package com.ximalaya.ting.android.car.carbusiness.service;

import com.ximalaya.ting.android.car.carbusiness.module.collect.album.AlbumCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectEvents;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectModule;
import com.ximalaya.ting.android.car.carbusiness.module.history.PlayHistoryModule;
import com.ximalaya.ting.android.car.carbusiness.module.history.RecordService;
import com.ximalaya.ting.android.car.carbusiness.module.pay.PayModule;
import com.ximalaya.ting.android.car.carbusiness.module.pay.PayVipCallback;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;

/**
 * The app's services looked up by the class callers know them by; each is one shared instance.
 */
public class ServiceLocator {

    /**
     * The cast to T is not checked here; if find ever returned an object of another type, the
     * ClassCastException would surface at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> service) {
        return (T) find(service);
    }

    /**
     * Uses == on Class objects, so a subclass or any class not listed below is not matched and
     * falls through to null.
     */
    private static Object find(Class<?> service) {
        if (service == LoginManager.class) {
            return LoginManager.getInstance();
        } else if (service == RecordService.class) {
            // A request for the RecordService type is answered by the play history module's
            // instance.
            return PlayHistoryModule.getInstance();
        } else if (service == PayVipCallback.class) {
            // A request for PayVipCallback is answered by the pay module's instance.
            return PayModule.getInstance();
        } else if (service == AlbumCollectManager.class) {
            return AlbumCollectManager.getInstance();
        } else if (service == LiveCollectManager.class) {
            return LiveCollectManager.getInstance();
        } else if (service == RadioCollectEvents.class) {
            // A request for RadioCollectEvents is answered by the radio collect module's instance.
            return RadioCollectModule.getInstance();
        }
        return null;
    }
}
