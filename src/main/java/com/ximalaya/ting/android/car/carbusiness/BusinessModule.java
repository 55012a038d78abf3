package com.ximalaya.ting.android.car.carbusiness;

import android.content.Context;

import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.carbusiness.module.history.PlayHistoryModule;
import com.ximalaya.ting.android.car.carbusiness.module.location.XmLocationModule;
import com.ximalaya.ting.android.car.carbusiness.module.pay.PayModule;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.reqeust.RequestModule;
import com.ximalaya.ting.android.ecarx.mcapi.EcarxModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's modules on the calling thread: the ones registered before, then the app's own.
 */
public class BusinessModule {

    private static final SingletonHolder<BusinessModule> instanceHolder = new SingletonHolder<BusinessModule>() {
        @Override
        protected BusinessModule create() {
            return new BusinessModule();
        }
    };

    public static BusinessModule getInstance() {
        return instanceHolder.get();
    }

    private final List<BaseModule> modules = new ArrayList<>();
    private final List<BaseModule> started = new ArrayList<>();

    private BusinessModule() {
    }

    public synchronized void register(BaseModule module) {
        if (module != null && !modules.contains(module)) {
            modules.add(module);
        }
    }

    /**
     * The HTTP client comes first, so that the player's resume and the history can make requests.
     */
    public synchronized void register(Context context) {
        register(RequestModule.getInstance());
        register(PlayerModule.getInstance());
        register(PlayHistoryModule.getInstance());
        register(PayModule.getInstance());
        register(XmLocationModule.getInstance());
        register(EcarxModule.getInstance());
        for (BaseModule module : modules) {
            if (!started.contains(module)) {
                started.add(module);
                module.init(context);
            }
        }
    }

    /**
     * Stops the modules in reverse order and forgets them, so a later register starts them again.
     */
    public synchronized void release() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).release();
        }
        started.clear();
        modules.clear();
        AsyncBusinessModule.getInstance().release();
    }
}
