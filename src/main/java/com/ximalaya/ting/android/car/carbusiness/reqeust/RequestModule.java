/*
 * Process-wide module that sets up the request clients at startup and tears them down on release;
 * its one instance is created lazily by a SingletonHolder and reached through getInstance. init
 * runs in a fixed order: the RefreshTokenRequest call, made only when AppInfo reports a logged-in
 * user, then CarHttpClient init with the context and app key followed by setDebug(false), then two
 * calls on the CommonRequest instance.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust;

import android.content.Context;

import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.AppInfo;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.login.request.RefreshTokenRequest;

public class RequestModule extends BaseModule {

    private static final SingletonHolder<RequestModule> instanceHolder = new SingletonHolder<RequestModule>() {
        @Override
        protected RequestModule create() {
            return new RequestModule();
        }
    };

    public static RequestModule getInstance() {
        return instanceHolder.get();
    }

    private RequestModule() {
    }

    @Override
    public void init(Context context) {

        if (AppInfo.isLoggedIn()) {
            RefreshTokenRequest.d().b();
        }
        CarHttpClient.getInstance().init(context, AppInfo.getAppKey());
        CarHttpClient.getInstance().setDebug(false);
        CommonRequest.getInstance().a(context);
        CommonRequest.getInstance().b(false);
    }

    @Override
    public void release() {
        CommonRequest.v();
    }
}
