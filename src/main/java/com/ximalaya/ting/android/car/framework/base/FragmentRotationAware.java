package com.ximalaya.ting.android.car.framework.base;

/**
 * A page that says whether its layout is inflated again when the screen rotates.
 */
public interface FragmentRotationAware {

    boolean initWhenRotate();
}
