/*
 * Shows short or long toasts from any thread by posting to the main thread. The static setters
 * hold one style shared by all later toasts. makeToast uses the system toast when no background,
 * padding, text colour or gravity is set, and otherwise builds a centred TextView with the set
 * parts. The style is read when the posted task runs, so a setter called after show but before
 * that task runs still affects that toast.
 */
package com.ximalaya.ting.android.car.base.util;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Toasts on the main thread, in the style set at start-up (background, padding, radius, text colour
 * and gravity); reset() goes back to the system style.
 */
public class ToastUtils {
    /**
     * 0 means no background.
     */
    private static int backgroundId;
    private static int[] padding;
    private static int radius;
    /**
     * Boxed so that null can mean not set, since every int value is a valid colour.
     */
    private static Integer textColor;
    private static int[] gravity;

    public static void reset() {
        backgroundId = 0;
        padding = null;
        radius = 0;
        textColor = null;
        gravity = null;
    }

    public static void setBackground(int drawableId) {
        backgroundId = drawableId;
    }

    public static void setPadding(int left, int right, int top, int bottom) {
        // The arguments come as left, right, top, bottom, but they are stored in View.setPadding
        // order: left, top, right, bottom.
        padding = new int[]{left, top, right, bottom};
    }

    /**
     * Has an effect only together with a background that is a GradientDrawable; a radius alone
     * keeps the system toast.
     */
    public static void setRadius(int cornerRadius) {
        radius = cornerRadius;
    }

    public static void setTextColor(int color) {
        textColor = color;
    }

    public static void setGravity(int g, int xOffset, int yOffset) {
        gravity = new int[]{g, xOffset, yOffset};
    }

    public static void showToast(int stringId) {
        showToast(AppContext.getResources().getString(stringId));
    }

    public static void showToast(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(final String message, final int duration) {
        // A null message shows nothing and posts nothing.
        if (message == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                makeToast(message, duration).show();
            }
        });
    }

    private static Toast makeToast(String message, int duration) {
        // radius is left out of this test, because it changes only a background.
        if (backgroundId == 0 && padding == null && textColor == null && gravity == null) {
            return Toast.makeText(AppContext.getContext(), message, duration);
        }
        TextView view = new TextView(AppContext.getContext());
        view.setText(message);
        view.setGravity(Gravity.CENTER);
        if (backgroundId != 0) {
            view.setBackground(ContextCompat.getDrawable(AppContext.getContext(), backgroundId));
            // mutate gives this view its own drawable state, so setting the radius does not change
            // other drawables loaded from the same resource.
            if (radius > 0 && view.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) view.getBackground().mutate()).setCornerRadius(radius);
            }
        }
        if (padding != null) {
            view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        if (textColor != null) {
            view.setTextColor(textColor);
        }
        Toast toast = new Toast(AppContext.getContext());
        toast.setView(view);
        toast.setDuration(duration);
        if (gravity != null) {
            // Uses the gravity and x and y offsets in the order setGravity stored them.
            toast.setGravity(gravity[0], gravity[1], gravity[2]);
        }
        return toast;
    }
}
