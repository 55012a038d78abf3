/*
 * Measures how long each named page stays on screen and forwards view creation and destruction to
 * per-fragment listeners, using FragmentManager lifecycle callbacks. When a view is created, a
 * TraceBuilder holding startTime is stored as a tag on that view; when the view is destroyed, the
 * tag is read back, endTime and offTime are added, and the event is sent. Listeners live in a map
 * from fragment to listener set, which is changed only inside runnables posted through ThreadUtils
 * and is dropped once the fragment's view is destroyed. Nothing fires until register has been
 * called on a FragmentManager.
 */
package com.ximalaya.ting.android.car.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.car.business.module.home.MainFragmentH;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.ui.stack.ActivityStack;
import com.ximalaya.ting.android.car.framework.base.BaseActivity;
import com.ximalaya.ting.android.car.framework.base.BaseFragment;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.ecarx.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FragmentPageTracker extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * Keyed by fragment instance; an entry exists from the first posted addListener until
     * dispatchDestroyed removes it.
     */
    private Map<Fragment, Set<PageLifecycleListener>> fragmentListeners = new HashMap<>();

    private static final SingletonHolder<FragmentPageTracker> instanceHolder = new SingletonHolder<FragmentPageTracker>() {
        @Override
        protected FragmentPageTracker create() {
            return new FragmentPageTracker();
        }
    };

    public static FragmentPageTracker getInstance() {
        return instanceHolder.get();
    }

    private FragmentPageTracker() {
    }

    /**
     * The true flag also delivers callbacks for fragments in the child fragment managers nested
     * under this one.
     */
    public void register(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            fragmentManager.registerFragmentLifecycleCallbacks(this, true);
        }
    }

    public void unregister(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(this);
        }
    }

    public void addListener(Fragment fragment, PageLifecycleListener listener) {
        if (listener != null && fragment != null) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    // The check runs when the posted runnable executes, not at call time, so a
                    // fragment removed in between gets no listener, and a listener only hears
                    // events dispatched after this runnable has run.
                    if (!fragment.isAdded() || fragment.isRemoving() || fragment.isDetached()) {
                        return;
                    }
                    Set<PageLifecycleListener> set = fragmentListeners.get(fragment);
                    if (set == null) {
                        set = new HashSet<>();
                        set.add(listener);
                        fragmentListeners.put(fragment, set);
                    } else {
                        set.add(listener);
                    }
                }
            });
        }
    }

    public void removeListener(Fragment fragment, PageLifecycleListener listener) {
        if (listener != null && fragment != null) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    Set<PageLifecycleListener> set = fragmentListeners.get(fragment);
                    if (set == null) {
                        return;
                    }
                    set.remove(listener);
                }
            });
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        String pageName = PageNameRegistry.getPageName(f.getClass());
        if (StringUtils.isNotEmpty(pageName) && f.getView() != null) {
            Object tag = f.getView().getTag(R.id.stat_event_id);
            if (tag != null && (tag instanceof TraceBuilder)) {
                TraceBuilder traceBuilder = (TraceBuilder) tag;
                try {
                    long now = System.currentTimeMillis();
                    // Unboxing throws if startTime is missing or not a Long, and the catch lets
                    // the destroy dispatch below still run. Example: startTime 1000 and now 4500
                    // give an offTime of 3500.
                    long startTime = (Long) traceBuilder.getParam("startTime");
                    long offTime = now - startTime;
                    traceBuilder.put("endTime", now);
                    traceBuilder.put("offTime", offTime);
                    traceBuilder.send();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        // Runs whether or not a trace was sent, so listeners hear about every destroyed view.
        dispatchDestroyed(f);
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        // Casts the top activity to BaseActivity; while no MainFragmentH is found there, the
        // method returns before creating a trace and before notifying any listener.
        BaseFragment mainFragment = (BaseFragment) ((BaseActivity) ActivityStack.getInstance().getTopActivity()).findFragment(MainFragmentH.class);
        if (mainFragment == null) {
            return;
        }
        String pageName = PageNameRegistry.getPageName(f.getClass());
        if (StringUtils.isNotEmpty(pageName) && v != null) {
            TraceBuilder traceBuilder = StatEvents.createBaseEvent();
            traceBuilder.setPage(pageName);
            traceBuilder.setSubPage(StatEvents.emptyString());
            traceBuilder.setEvent("pageTime");
            traceBuilder.setAction("pageTime");
            // onFragmentViewDestroyed later reads this value to compute offTime.
            traceBuilder.put("startTime", System.currentTimeMillis());
            f.getView().setTag(R.id.stat_event_id, traceBuilder);
        }
        dispatchResumed(f, savedInstanceState);
    }

    private void dispatchResumed(Fragment fragment, Bundle savedInstanceState) {
        if (fragmentListeners.containsKey(fragment)) {
            Set<PageLifecycleListener> set = fragmentListeners.get(fragment);
            if (ListUtils.isEmpty(set)) {
                return;
            }
            for (PageLifecycleListener listener : set) {
                listener.onViewCreated(savedInstanceState);
            }
        }
    }

    private void dispatchDestroyed(Fragment fragment) {
        if (fragmentListeners.containsKey(fragment)) {
            Set<PageLifecycleListener> set = fragmentListeners.get(fragment);
            // An existing but empty set returns here, so its map entry is left in place.
            if (ListUtils.isEmpty(set)) {
                return;
            }
            for (PageLifecycleListener listener : set) {
                listener.onDestroyed();
            }
            // Clearing and removing the entry makes listeners one-shot: after the view is rebuilt,
            // callers must add them again.
            set.clear();
            fragmentListeners.remove(fragment);
        }
    }

    public interface PageLifecycleListener {

        void onDestroyed();

        void onViewCreated(Bundle savedInstanceState);
    }
}
