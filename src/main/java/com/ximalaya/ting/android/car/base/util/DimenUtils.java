/*
 * Looks up dimensions, colours, drawables and strings by resource id through AppContext, so every
 * call needs AppContext.init to have run.
 */
package com.ximalaya.ting.android.car.base.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource lookups through the application context.
 */
public class DimenUtils {

    /**
     * The size is rounded to whole pixels, and a non-zero dimension gives at least one pixel.
     */
    public static int getPixelSize(int dimenId) {
        return AppContext.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getColor(int colorId) {
        // ContextCompat picks the theme-aware lookup on newer platforms and the plain one on older
        // ones.
        return ContextCompat.getColor(AppContext.getContext(), colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(AppContext.getContext(), drawableId);
    }

    public static String getString(int stringId) {
        return AppContext.getResources().getString(stringId);
    }
}
