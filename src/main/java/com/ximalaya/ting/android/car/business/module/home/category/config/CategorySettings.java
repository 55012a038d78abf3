/*
 * A singleton that reads one boolean preference: whether showing the category page's first tab
 * sends a view event.
 */
package com.ximalaya.ting.android.car.business.module.home.category.config;

import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;

/**
 * Settings of the category tab: whether showing its first tab is reported.
 */
public class CategorySettings {

    private static final String KEY_ENABLED = "category_first_tab_trace_enabled";

    private static final SingletonHolder<CategorySettings> instanceHolder = new SingletonHolder<CategorySettings>() {
        @Override
        protected CategorySettings create() {
            return new CategorySettings();
        }
    };

    public static CategorySettings getInstance() {
        return instanceHolder.get();
    }

    private CategorySettings() {
    }

    /**
     * Defaults to true when the key was never written, so reporting stays on unless the preference
     * is set to false.
     */
    public boolean isEnabled() {
        return PreferenceUtil.getBoolean(KEY_ENABLED, true);
    }
}
