package com.ximalaya.ting.android.car.business.module.home;

/**
 * The home page's tab switching.
 */
public interface HomeNavigator {

    void selectTab(int index);
}
