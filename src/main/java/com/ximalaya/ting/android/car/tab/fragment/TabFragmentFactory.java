/*
 * Looks up, by tab name, a provider that builds the fragment for that home tab. Six fixed names
 * are registered when the class loads.
 */
package com.ximalaya.ting.android.car.tab.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.business.module.home.boutique.BoutiqueFragment;
import com.ximalaya.ting.android.car.business.module.home.category.CategoryFragmentH;
import com.ximalaya.ting.android.car.business.module.home.live.LiveFragment;
import com.ximalaya.ting.android.car.business.module.home.main.MainRecommondKidFragmentH;
import com.ximalaya.ting.android.car.business.module.home.radio.RadioFragmentH;
import com.ximalaya.ting.android.car.business.module.home.recommend.RecommendFragmentH;

import java.util.HashMap;
import java.util.Map;

public class TabFragmentFactory {

    /**
     * Built with double-brace initialisation as an anonymous HashMap subclass; after class
     * initialisation entries are only read.
     */
    private static final Map<String, CommonCarFragment.FragmentProvider> FRAGMENT_FACTORIES = new HashMap<String, CommonCarFragment.FragmentProvider>() {{
        // Each provider ignores its Bundle and returns a new fragment from the target class's
        // newInstance on every call.
        put("推荐", new CommonCarFragment.FragmentProvider() {
            @Override
            public Fragment create(Bundle bundle) {
                return RecommendFragmentH.newInstance();
            }
        });
        put("推荐儿童", new CommonCarFragment.FragmentProvider() {
            @Override
            public Fragment create(Bundle bundle) {
                return MainRecommondKidFragmentH.newInstance();
            }
        });
        put("精品", new CommonCarFragment.FragmentProvider() {
            @Override
            public Fragment create(Bundle bundle) {
                return BoutiqueFragment.newInstance();
            }
        });
        put("分类", new CommonCarFragment.FragmentProvider() {
            @Override
            public Fragment create(Bundle bundle) {
                return CategoryFragmentH.newInstance();
            }
        });
        put("直播", new CommonCarFragment.FragmentProvider() {
            @Override
            public Fragment create(Bundle bundle) {
                return LiveFragment.newInstance();
            }
        });
        put("广播", new CommonCarFragment.FragmentProvider() {
            @Override
            public Fragment create(Bundle bundle) {
                return RadioFragmentH.newInstance();
            }
        });
    }};

    /**
     * Matches the name exactly; any unregistered name, or null, yields null, so callers must
     * handle a missing provider.
     */
    public static final CommonCarFragment.FragmentProvider getFragmentFactory(String name) {
        return FRAGMENT_FACTORIES.get(name);
    }
}
