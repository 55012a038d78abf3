package com.ximalaya.ting.android.car.carbusiness.settings;

import android.content.Context;

import com.ximalaya.ting.android.car.base.util.AppContext;

import java.util.Map;
import java.util.TreeMap;

/**
 * The settings the app keeps on the device, as one sorted map (for the log at start).
 */
public class SettingsStore {

    private static final String PREFERENCE_NAME = "xm_car_preference";

    public static Map<String, ?> getSettings() {
        return new TreeMap<>(AppContext.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getAll());
    }
}
