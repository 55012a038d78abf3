package com.ximalaya.ting.android.car.business.module.home;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.car.base.CommonCarFragment;

/**
 * One home pager page: a container that adds its tab's fragment the first time the page is
 * selected (page 0 at once), and tells the fragment whether it is the visible page.
 */
public class FragmentWrapper extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final FragmentManager fragmentManager;
    private final CommonCarFragment.FragmentProvider provider;
    private final int position;
    private Fragment fragment;

    public FragmentWrapper(Activity activity, FragmentManager fragmentManager,
                           CommonCarFragment.FragmentProvider provider, int position) {
        super(activity);
        this.fragmentManager = fragmentManager;
        this.provider = provider;
        this.position = position;
        setId(generateViewId());
        if (position == 0) {
            addFragment();
        }
    }

    private void addFragment() {
        if (fragment != null || provider == null) {
            return;
        }
        fragment = provider.create(null);
        fragmentManager.beginTransaction().add(getId(), fragment).commitAllowingStateLoss();
    }

    @Override
    public void onPageSelected(int selected) {
        if (selected == position) {
            addFragment();
        }
        if (fragment != null) {
            fragment.setUserVisibleHint(selected == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Removes the page's fragment; the pager calls this when it drops the page.
     */
    public void destroy() {
        if (fragment != null && !fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        fragment = null;
    }
}
