/*
 * Starts the app. initAll sets up CarCore, passes a device id to CommonRequest, and initializes
 * MMKV. When isEx is set it also styles toasts and configures and finishes the builder from
 * g.a.a.b_2.c(). It then registers business modules through initModules. Vendor flags in AppConfig
 * choose both where the device id comes from and which car-maker modules and player settings
 * apply. The static initialized flag lets initModules act once, until clearCacheAsync resets it
 * and releases BusinessModule.
 */
package com.ximalaya.ting.android.car.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.android.car.CarCore;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.carbusiness.AsyncBusinessModule;
import com.ximalaya.ting.android.car.carbusiness.BusinessModule;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.xmtrace.XmTraceModule;
import com.ximalaya.ting.android.channel.changcheng.ChangChengDsvModule;
import com.ximalaya.ting.android.channel.changcheng.ChangChengHarmanModule;
import com.ximalaya.ting.android.channel.changcheng.ChangChengSystemServiceModule;
import com.ximalaya.ting.android.channel.changchengXiandouV3.ChangchengV3Module;
import com.ximalaya.ting.android.channel.wotewode.WoteWodeModule;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.util.j;

public class AppInitializer {
    /**
     * volatile so that a reset made by clearCacheAsync is seen by a later initModules call on
     * another thread.
     */
    static private volatile boolean initialized = false;

    public static void initAll(Context context, boolean isEx) {
        // A null context skips every step, including MMKV and module setup.
        if (context == null) {
            return;
        }
        CarCore.getInstance().init(context);
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        boolean isMainProcess = com.ximalaya.ting.android.opensdk.util.c_2.b(context);
        // The device id is set up when the isMainProcess flag is true, or in any process when isEx
        // is true.
        if (isMainProcess || isEx) {
            initUuid(context);
        }
        if (isEx) {
            initDrawableStyle();
            g.a.a.b_2.a_2 builder = g.a.a.b_2.c();
            builder.a(2);
            builder.a(false);
            // Exceptions given to this handler are printed and go no further.
            builder.a(new g.a.a.n.a_2() {
                @Override
                public void a(Exception e) {//exception handler
                    e.printStackTrace();
                }
            });
            builder.a();
        }
        Log.e("dev_user", "InitUtil/initAll: ");
        // Runs on every initAll call, even when initModules then returns early because modules are
        // already registered.
        MMKV.initialize(context);
        initModules(context, isEx);
    }

    /**
     * Tries the vendor flags in a fixed order, and the first matching flag chooses the id source.
     * For example, a build with vendorC and settingsUuid both set uses readIdContext and never
     * reads the settings key. A null or empty id is never passed on, and with no matching flag no
     * id is set.
     */
    private static void initUuid(Context context) {
        if (AppConfig.vendorA) {
            String id = DeviceIdStore.readIdA();
            if (!TextUtils.isEmpty(id)) {
                CommonRequest.getInstance().a(context, id);
            }
        } else if (AppConfig.vendorB) {
            String id = DeviceIdStore.readIdB();
            if (!TextUtils.isEmpty(id)) {
                CommonRequest.getInstance().a(context, id);
            }
        } else {
            if (AppConfig.vendorC || AppConfig.vendorD || AppConfig.vendorE) {
                String id = DeviceIdStore.readIdContext(context);
                if (!TextUtils.isEmpty(id)) {
                    CommonRequest.getInstance().a(context, id);
                }
            } else if (AppConfig.vendorF) {
                String id = DeviceIdStore.readIdF(context);
                if (!TextUtils.isEmpty(id)) {
                    CommonRequest.getInstance().a(context, id);
                }
            } else {
                if (AppConfig.vendorG || AppConfig.vendorH || AppConfig.vendorI || AppConfig.vendorJ || AppConfig.vendorK) {
                    String id = DeviceIdStore.readIdG();
                    if (!TextUtils.isEmpty(id)) {
                        CommonRequest.getInstance().a(context, id);
                    }
                } else if (AppConfig.settingsUuid) {
                    // Settings.System.getString gives null for a missing key, which the isEmpty
                    // check then skips.
                    String id = Settings.System.getString(context.getContentResolver(), "adayo_uuid_key");
                    if (!TextUtils.isEmpty(id)) {
                        CommonRequest.getInstance().a(context, id);
                    }
                } else {
                    if (AppConfig.vendorL || AppConfig.vendorM || AppConfig.vendorN
                            || AppConfig.vendorO || AppConfig.vendorP || AppConfig.vendorQ
                            || AppConfig.vendorR || AppConfig.vendorS || AppConfig.vendorT) {
                        String id = DeviceIdStore.readIdContext(context);
                        if (!TextUtils.isEmpty(id)) {
                            CommonRequest.getInstance().a(context, id);
                        }
                    } else {
                        if (AppConfig.vendorU || AppConfig.vendorV) {
                            String id = DeviceIdStore.readIdFallback();
                            if (!TextUtils.isEmpty(id)) {
                                CommonRequest.getInstance().a(context, id);
                            }
                        } else if (AppConfig.naviTuidSource) {
                            // the value read here is the id that is checked and passed on
                            String id = Settings.System.getString(context.getContentResolver(), "navi_tuid");
                            if (!TextUtils.isEmpty(id)) {
                                CommonRequest.getInstance().a(context, id);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Vendors L and M restore the default toast look through reset. All other builds get the
     * shape_radius_4px_black_sixty background, padding from the 24px and 20px dimensions, a 14px
     * corner radius, white text and centered placement.
     */
    private static void initDrawableStyle() {
        if (AppConfig.vendorL || AppConfig.vendorM) {
            ToastUtils.reset();
        } else {
            ToastUtils.setBackground(R.drawable.shape_radius_4px_black_sixty);
            int horizontalPadding = DimenUtils.getPixelSize(R.dimen.size_24px);
            int verticalPadding = DimenUtils.getPixelSize(R.dimen.size_20px);
            int cornerRadius = DimenUtils.getPixelSize(R.dimen.size_14px);
            ToastUtils.setPadding(horizontalPadding, horizontalPadding, verticalPadding, verticalPadding);
            ToastUtils.setRadius(cornerRadius);
            ToastUtils.setTextColor(DimenUtils.getColor(R.color.white));
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Only the first call after start, or after clearCacheAsync, has any effect; later calls
     * return at once even if they pass a different isEx.
     */
    public static void initModules(Context context, boolean isEx) {
        if (initialized) {
            return;
        }
        initialized = true;
        if (isEx) {
            d.h.b.a.b.a_2.c().a(true);
            BusinessModule.getInstance().register(PlayStateModule.getInstance());
            BusinessModule.getInstance().register(CarModeModule.getInstance());
            AsyncBusinessModule.getInstance().register(XmTraceModule.getInstance());
            // This module is referenced by its class-name string rather than by an imported
            // instance.
            AsyncBusinessModule.getInstance().registerByName("com.ximalaya.ting.android.car.xmapm.XmApmModule");
            AsyncBusinessModule.getInstance().register(context);
        }
        // Vendors M and L turn autoResume off and all other builds turn it on, so each run of
        // initModules sets the value again.
        if (AppConfig.vendorM || AppConfig.vendorL) {
            PlayerModule.getInstance().autoResume = false;
        } else {
            PlayerModule.getInstance().autoResume = true;
        }
        // 车厂模块只在装有对应设备的车型上启动
        if (AppConfig.vendorB) BusinessModule.getInstance().register(ChangChengDsvModule.getInstance());
        // settingsUuid also chooses the settings-based id source in initUuid.
        if (AppConfig.settingsUuid) BusinessModule.getInstance().register(ChangChengSystemServiceModule.getInstance());
        if (AppConfig.vendorG) BusinessModule.getInstance().register(WoteWodeModule.getInstance());
        if (AppConfig.vendorH) BusinessModule.getInstance().register(ChangChengHarmanModule.getInstance());
        if (AppConfig.vendorI) BusinessModule.getInstance().register(ChangchengV3Module.getInstance());
        // The vendor modules above are registered before the context is handed to BusinessModule.
        BusinessModule.getInstance().register(context);
    }

    /**
     * 500 × 1024 × 1024 = 524,288,000, compared with the value of DeviceIdStore.cacheSize().
     */
    private static int CACHE_SIZE_LIMIT = 500 * 1024 * 1024;

    /**
     * Resets initialized first, so the next initModules call registers modules again. It then
     * hands the cache check to j.execute and releases BusinessModule.
     */
    public static void clearCacheAsync(boolean kidMode) {
        initialized = false;
        //后台删除
        j.execute(new Runnable() {
            @Override
            public void run() {
                //超过一定大小
                if (DeviceIdStore.cacheSize() > CACHE_SIZE_LIMIT) {
                    DeviceIdStore.clearCache();
                }
                if (AppConfig.autoClearCache) {
                    // Clears only when cacheAge() is strictly between 0 and 500: for example 300
                    // clears, while 0, a negative value or 500 leaves the cache alone.
                    long lifeTime = DeviceIdStore.cacheAge();
                    if (lifeTime > 0) {
                        if (lifeTime < 500) {
                            DeviceIdStore.clearCache();
                        }
                    }
                }
            }
        });
        BusinessModule.getInstance().release();
    }
}
