package com.ximalaya.ting.android.car;

import android.content.Context;

import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.AppContext;

/**
 * The first step of start-up: makes the application context available to the whole app.
 */
public class CarCore {

    private static final SingletonHolder<CarCore> instanceHolder = new SingletonHolder<CarCore>() {
        @Override
        protected CarCore create() {
            return new CarCore();
        }
    };

    public static CarCore getInstance() {
        return instanceHolder.get();
    }

    private CarCore() {
    }

    public void init(Context context) {
        AppContext.init(context);
    }
}
