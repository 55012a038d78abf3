/*
 * Holds one route string for the home page, filled from a version request or set directly. check
 * starts a request whose success callback overwrites pendingRoute, null included. Callers read the
 * route with getPendingRoute and can replace or clear it with setPendingRoute.
 */
package com.ximalaya.ting.android.car.manager;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.VersionRequest;

/**
 * Version checks; holds a route that the home page opens once when it next shows.
 */
public class VersionCheckManager {

    private static final SingletonHolder<VersionCheckManager> instanceHolder = new SingletonHolder<VersionCheckManager>() {
        @Override
        protected VersionCheckManager create() {
            return new VersionCheckManager();
        }
    };

    public static VersionCheckManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * volatile so that a write from the request callback is seen by readers on other threads.
     */
    private volatile String pendingRoute;

    private VersionCheckManager() {
    }

    /**
     * Asks the server for this version's route; none leaves no route.
     */
    public void check() {
        VersionRequest.getVersionRoute(new ResultCallback<String>() {
            @Override
            public void onSuccess(String route) {
                pendingRoute = route;
            }

            // A failed request keeps whatever route was stored before.
            @Override
            public void onError(ErrorResponse status) {
            }
        });
    }

    public String getPendingRoute() {
        return pendingRoute;
    }

    public void setPendingRoute(String route) {
        pendingRoute = route;
    }
}
