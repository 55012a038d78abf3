/*
 * Clears Glide's memory cache and calls Runtime.gc, choosing from the time since the last run
 * whether to wait for the message queue to go idle or to post the work at once. A single
 * IdleGcTask serves as both the idle handler and the runnable, and gcState blocks new requests
 * while one is pending. The singleton's constructor starts a GcRescheduler that repeats itself and
 * requests a run whenever the last one is more than 3000 ms old.
 */
package com.ximalaya.ting.android.car.base;

import android.os.MessageQueue;
import android.util.Log;

import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;

public class GcScheduler {
    private static final SingletonHolder<GcScheduler> instanceHolder = new SingletonHolder<GcScheduler>() {
        @Override
        protected GcScheduler create() {
            return new GcScheduler();
        }
    };
    /**
     * Starts at 0, so the first maybeGc sees a huge gap and posts the task immediately.
     */
    private long lastGcTime = 0;
    private GcState gcState = GcState.GC_IDLE;

    private IdleGcTask gcTask = new IdleGcTask();

    interface GcTask {
    }

    enum GcState {
        GC_DOING,
        GC_IDLE
    }

    public static GcScheduler getInstance() {
        return instanceHolder.get();
    }

    private GcScheduler() {
        scheduleIdleCheck();
    }

    private void scheduleIdleCheck() {
        ThreadUtils.postDelayed(new GcRescheduler(), 5000);
    }

    public void requestGc() {
        if (gcState == GcState.GC_DOING) {
            return;
        }
        // Removing the shared task from both the idle handlers and the callbacks first keeps it
        // queued only once.
        ThreadUtils.removeIdleHandler(gcTask);
        ThreadUtils.removeCallbacks(gcTask);
        ThreadUtils.addIdleHandler(gcTask);

        gcState = GcState.GC_DOING;


    }

    /**
     * Example: a last run 2000 ms ago does nothing, 5000 ms ago waits for idle, and 15000 ms ago
     * posts now; past 3000 ms one of the two branches always applies. A negative gap, as after a
     * clock change, counts as recent.
     */
    public void maybeGc() {

        if (gcState == GcState.GC_DOING) {
            return;
        }
        final boolean recentGc = isRecentGc();
        if (recentGc) {
            return;
        }
        final boolean moderateIdle = isModeratelyIdle();
        if (moderateIdle) {
            ThreadUtils.removeIdleHandler(gcTask);
            ThreadUtils.removeCallbacks(gcTask);
            ThreadUtils.addIdleHandler(gcTask);

            gcState = GcState.GC_DOING;

            return;
        }
        final boolean longIdle = isStale();
        if (longIdle) {
            ThreadUtils.removeCallbacks(gcTask);
            ThreadUtils.removeIdleHandler(gcTask);

            ThreadUtils.post(gcTask);

            gcState = GcState.GC_DOING;
            return;
        }
    }

    private boolean isRecentGc() {
        final long now = System.currentTimeMillis();
        final long diff = now - lastGcTime;

        return diff <= 3000;
    }

    private boolean isStale() {
        final long now = System.currentTimeMillis();
        final long diff = now - lastGcTime;
        return diff > 1000 * 10;
    }

    private boolean isModeratelyIdle() {
        final long now = System.currentTimeMillis();
        final long diff = now - lastGcTime;
        return diff > 3000 && diff <= 10 * 1000;
    }

    private class IdleGcTask implements Runnable, MessageQueue.IdleHandler, GcTask {

        public void performGc() {
            com.bumptech.glide.Glide.get(AppContext.getContext()).clearMemory();

            Runtime.getRuntime().gc();

            // gcState stays GC_DOING until this point, so if the task never runs, every later
            // request is ignored.
            gcState = GcState.GC_IDLE;
            lastGcTime = System.currentTimeMillis();

            Log.d(GcScheduler.class.getSimpleName(), "gc ");
        }

        @Override
        public boolean queueIdle() {
            performGc();
            // Returning false removes this idle handler after a single run.
            return false;
        }

        @Override
        public void run() {
            performGc();
        }
    }

    private class GcRescheduler implements Runnable {

        @Override
        public void run() {
            final boolean recentGc = isRecentGc();

            if (!recentGc) {
                requestGc();
            }

            // Reposts itself whether or not it requested a run, and nothing here ever cancels it.
            ThreadUtils.postDelayed(this, 0x7530);
        }
    }
}
