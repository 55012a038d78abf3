package com.ximalaya.ting.android.car.business.module.home;

import com.ximalaya.ting.android.car.test.TestMainActivity;
import com.ximalaya.ting.android.ecarx.R;

/**
 * The launcher: TestMainActivity's start-up, intents, receiver and back handling, with
 * MainFragmentH as the root fragment, the route that FragmentUtils looks up.
 */
public class MainActivity extends TestMainActivity {

    @Override
    protected void showMainFragment() {
        if (findFragment(MainFragmentH.class) == null) {
            loadRootFragment(R.id.fl_container, MainFragmentH.newInstance());
        }
    }
}
