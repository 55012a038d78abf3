/*
 * Holds the car mode, normal (0) or kid (1), in memory and in preferences under car_mode, reached
 * through getInstance. The value is read at init, or lazily while the field is still negative;
 * switchMode writes it back and calls each listener. The other methods turn the current mode into
 * view state, a dialog background, an accent colour for text and Lottie animations, and a
 * selected-item background.
 */
package com.ximalaya.ting.android.car.manager;

import android.content.Context;
import android.graphics.ColorFilter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The car mode, normal or kid, kept across starts; switchMode flips it and tells the listeners.
 */
public class CarModeModule extends BaseModule {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_KID = 1;
    private static final String KEY_CAR_MODE = "car_mode";

    public interface CarModeChangeListener {
        void onCarModeChange(int mode);
    }

    private static final SingletonHolder<CarModeModule> instanceHolder = new SingletonHolder<CarModeModule>() {
        @Override
        protected CarModeModule create() {
            return new CarModeModule();
        }
    };

    public static CarModeModule getInstance() {
        return instanceHolder.get();
    }

    private final List<CarModeChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * -1 means not read yet; getCarMode reads preferences while the value is below zero.
     */
    private int carMode = -1;

    private CarModeModule() {
    }

    @Override
    public void init(Context context) {
        carMode = PreferenceUtil.getInt(KEY_CAR_MODE);
    }

    @Override
    public void release() {
        // Listeners are dropped; the stored mode is kept.
        listeners.clear();
    }

    public int getCarMode() {
        if (carMode < 0) {
            carMode = PreferenceUtil.getInt(KEY_CAR_MODE);
        }
        return carMode;
    }

    public boolean isKidMode() {
        return isKidMode(getCarMode());
    }

    /**
     * Only 1 counts as kid and only 0 as normal; any other stored value is neither.
     */
    public boolean isKidMode(int mode) {
        return mode == MODE_KID;
    }

    public boolean isNormalMode() {
        return isNormalMode(getCarMode());
    }

    public boolean isNormalMode(int mode) {
        return mode == MODE_NORMAL;
    }

    public void switchMode() {
        // Example: kid (1) becomes normal (0), is stored, and each listener hears 0; any other
        // mode becomes kid.
        carMode = isKidMode() ? MODE_NORMAL : MODE_KID;
        PreferenceUtil.putInt(KEY_CAR_MODE, carMode);
        // The list is copy-on-write, so a listener may add or remove listeners inside
        // onCarModeChange; the loop goes over the list as it was when it began.
        for (CarModeChangeListener listener : listeners) {
            listener.onCarModeChange(carMode);
        }
    }

    public void addListener(CarModeChangeListener listener) {
        // Adding the same listener twice still gives one call per switch.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CarModeChangeListener listener) {
        listeners.remove(listener);
    }

    /** Marks the fragment's view as in kid mode (activated), for layouts that style by state. */
    public void attachFragment(CommonCarFragment fragment) {
        View view = fragment.getView();
        if (view != null) {
            // Takes the mode at call time; a later switch changes nothing here until this is
            // called again.
            view.setActivated(isKidMode());
        }
    }

    /** The dialog background of the mode. */
    public void applyCarMode(View container) {
        if (container != null) {
            container.setBackground(DimenUtils.getDrawable(isKidMode() ? R.drawable.bg_nav_kid_mode : R.drawable.app_dialog_bg));
        }
    }

    /** The mode's accent colour: yellow for kids, red otherwise. */
    public int getPrimaryTextColor() {
        return DimenUtils.getColor(isKidMode() ? R.color.icon_uncollect_collected : R.color.color_ea5c4a);
    }

    public void applyLottieColor(LottieAnimationView view) {
        if (view != null) {
            // The "**" key path matches every layer, so the whole animation takes the accent
            // colour as a filter.
            view.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<ColorFilter>(new SimpleColorFilter(getPrimaryTextColor())));
        }
    }

    public int getSelectedBgId() {
        return isKidMode() ? R.drawable.bg_radius_16_ffd55f : R.drawable.shape_radius_4px_ea5c4a;
    }
}
