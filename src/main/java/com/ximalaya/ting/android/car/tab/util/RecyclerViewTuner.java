/*
 * Tunes a fragment's RecyclerView: Glide loads for that fragment pause while the list moves and
 * resume when it settles, and the scroll listener is removed when the page tracker reports the
 * fragment destroyed. The maximum fling speed is also capped through reflection.
 */
package com.ximalaya.ting.android.car.tab.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.FragmentPageTracker;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;

public class RecyclerViewTuner {

    public static final void applyScrollTweaks(final Fragment fragment, final RecyclerView view) {
        if (fragment == null || view == null) {
            return;
        }
        // A fragment that is not attached or is already leaving gets no listeners, so nothing is
        // left registered for it.
        if (!fragment.isAdded() || fragment.isRemoving() || fragment.isDetached()) {
            return;
        }

        final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, dragging or settling, pauses requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(fragment).resumeRequests();
                } else {
                    Glide.with(fragment).pauseRequests();
                }
            }
        };

        FragmentPageTracker.getInstance().addListener(fragment, new FragmentPageTracker.PageLifecycleListener() {

            @Override
            public void onViewCreated(Bundle stateBundle) {

            }

            @Override
            public void onDestroyed() {
                view.removeOnScrollListener(scrollListener);
                // The tracker listener removes itself too, so neither listener outlives the
                // fragment.
                FragmentPageTracker.getInstance().removeListener(fragment, this);
            }
        });

        view.addOnScrollListener(scrollListener);

        // 通过反射限制最大滑动速度
        try {
            // The field is looked up on RecyclerView itself, so the cap also applies to
            // RecyclerView subclasses.
            Field maxFlingVelocityField = RecyclerView.class.getDeclaredField("mMaxFlingVelocity");
            maxFlingVelocityField.setAccessible(true);
            // If the field is absent or inaccessible, the exception is swallowed and the default
            // fling speed stays.
            maxFlingVelocityField.set(view, 1500);
        } catch (Exception e) {
        }
    }
}
