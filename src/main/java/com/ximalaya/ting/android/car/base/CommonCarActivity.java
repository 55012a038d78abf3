package com.ximalaya.ting.android.car.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.car.framework.base.AbsCommonActivity;

import g.a.a.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the car activities: root fragments shown one at a time in a container of the
 * activity's fragment manager, and callbacks told when the activity comes to or leaves the
 * foreground.
 */
public abstract class CommonCarActivity extends AbsCommonActivity {

    private final List<ForegroundCallback> foregroundCallbacks = new ArrayList<>();

    /**
     * Shows root in the container and hides the other fragments there. A root not added yet is
     * added on the back stack under its class name, so that popRootFragment goes back to the one
     * before.
     */
    public void showRootFragment(int containerId, d_2 root) {
        Fragment fragment = (Fragment) root;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment other : fm.getFragments()) {
            if (other != fragment && other.getId() == containerId) {
                ft.hide(other);
            }
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            String name = fragment.getClass().getName();
            ft.add(containerId, fragment, name);
            ft.addToBackStack(name);
        }
        ft.commitAllowingStateLoss();
    }

    public void popRootFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public void addForegroundCallback(ForegroundCallback callback) {
        if (!foregroundCallbacks.contains(callback)) {
            foregroundCallbacks.add(callback);
        }
    }

    public void removeForegroundCallback(ForegroundCallback callback) {
        foregroundCallbacks.remove(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A copy, since a callback may remove itself.
        for (ForegroundCallback callback : new ArrayList<>(foregroundCallbacks)) {
            callback.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ForegroundCallback callback : new ArrayList<>(foregroundCallbacks)) {
            callback.onPause();
        }
    }
}
