/*
 * Singleton that records FragmentActivity instances in a lazily created Stack. pushActivity
 * appends, getTopActivity reads the most recently pushed, findActivity searches by exact class,
 * and finishActivity removes an activity and finishes it.
 */
package com.ximalaya.ting.android.car.ui.stack;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.Stack;

public class ActivityStack {

    /**
     * The holder class is initialized on the first getInstance call, which builds INSTANCE once.
     */
    private static class SingletonHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Static and shared by every caller; it stays null until the first push.
     */
    private static Stack<FragmentActivity> activities;

    public void pushActivity(FragmentActivity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    public FragmentActivity getTopActivity() {
        try {
            // An empty or still-null stack throws here, and the catch turns that into null.
            return activities.lastElement();
        } catch (Exception e) {
            return null;
        }
    }

    public Activity findActivity(Class<?> cls) {
        Activity aty = null;
        if (activities != null) {
            final int size = activities.size();
            for (int i = 0; i < size; i++) {
                // Only the exact class matches, not subclasses. The search starts at the bottom,
                // so the earliest-pushed match wins.
                if (cls == activities.get(i).getClass()) {
                    aty = activities.get(i);
                    break;
                }
            }
        }
        return aty;
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        } else {
            activities.remove(activity);
        }
    }

}
