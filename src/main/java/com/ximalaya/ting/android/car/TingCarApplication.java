package com.ximalaya.ting.android.car;

import android.app.Application;

import com.ximalaya.ting.android.car.helper.AppFlags;
import com.ximalaya.ting.android.car.service.WorkService;
import com.ximalaya.ting.android.car.util.AppInitializer;

/**
 * The process start: AppInitializer.initAll sets AppContext (through CarCore) and starts MMKV,
 * Fragmentation, the device id and the modules; the work service checks the version.
 */
public class TingCarApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initAll(this, AppFlags.isEnabled());
        WorkService.startWork(this, "GG");
    }
}
