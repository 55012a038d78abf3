package com.ximalaya.ting.android.car.manager;

import com.ximalaya.ting.android.car.base.SingletonHolder;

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

    private volatile String pendingRoute;

    private VersionCheckManager() {
    }

    /**
     * The app's code names no update service, so there is nothing to ask and no route is set.
     */
    public void check() {
    }

    public String getPendingRoute() {
        return pendingRoute;
    }

    public void setPendingRoute(String route) {
        pendingRoute = route;
    }
}
