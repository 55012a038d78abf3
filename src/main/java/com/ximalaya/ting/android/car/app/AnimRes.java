/*
 * Gives the fragment transition animation resource ids fixed names in this package, each copied
 * from R.anim.
 */
package com.ximalaya.ting.android.car.app;

import com.ximalaya.ting.android.ecarx.R;

/**
 * Fragment transition animations.
 */
public final class AnimRes {
    public static final int h_fragment_enter = R.anim.h_fragment_enter;
    public static final int fragment_exit = R.anim.fragment_exit;
    public static final int h_fragment_pop_enter = R.anim.h_fragment_pop_enter;
    public static final int h_fragment_pop_exit = R.anim.h_fragment_pop_exit;
}
