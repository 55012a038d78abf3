package com.ximalaya.ting.android.car.business.module.home;

import android.view.MotionEvent;

import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.test.TestMainActivity;
import com.ximalaya.ting.android.channel.changchengXiandouV3.ChangchengV3Module;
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
            // added now, so that the intent handled next finds the route
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /** On the Aptiv car the gesture monitor sees every touch, for the three-finger swipe to the cluster. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (AppConfig.vendorI) {
            ChangchengV3Module.getInstance().getTouchListener().onMotion(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
