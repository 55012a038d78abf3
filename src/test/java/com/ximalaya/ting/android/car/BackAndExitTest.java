/*
 * Drives MainActivity through its exit paths: back from a sub-page, back on the home screen, the
 * finish broadcast, and a timer that starts when the activity stops. Each test launches the
 * activity and calls settle() after every action before asserting, and it checks isFinishing() to
 * tell whether the activity exited.
 */
package com.ximalaya.ting.android.car;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ximalaya.ting.android.car.business.module.home.MainActivity;
import com.ximalaya.ting.android.ecarx.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

/** Back pops the pages, then asks to exit; the finish broadcast exits; the activity finishes 3 s after onStop. */
public class BackAndExitTest extends AppScreen {

    @Test
    public void backPopsThePageThenAsksToExit() {
        MainActivity activity = launch(MainActivity.class);
        activity.findViewById(R.id.iv_history).performClick();
        settle();
        assertTrue(texts().contains("收听历史"));

        // The first back only closes the history page and returns to the home cards; the activity
        // stays open.
        activity.onBackPressed();
        settle();
        assertFalse(texts().contains("收听历史"));
        assertTrue(texts().contains("午后评书"));

        // A second back on the home screen does not exit; it shows a dialog with the options
        // "后台播放", "退出" and "取消".
        activity.onBackPressed();
        settle();
        assertTrue(texts().containsAll(Arrays.asList("后台播放", "退出", "取消")));
        click("取消");
        assertFalse(texts().contains("后台播放"));

        // The dialog is opened again, and this time "退出" is chosen, which finishes the activity.
        activity.onBackPressed();
        settle();
        click("退出");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishBroadcastExits() {
        MainActivity activity = launch(MainActivity.class);
        activity.sendBroadcast(new Intent("com.ximalaya.ting.android.car.finish"));
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesThreeSecondsAfterStopUnlessStartedAgain() {
        MainActivity activity = launch(MainActivity.class);
        // The main looper is paused, so timers only move when idle() advances the clock.
        controller.pause().stop();
        idle(2900);
        // This restart comes 100 ms before the 3 s mark and must cancel the pending finish; the
        // extra 1000 ms then passes the original deadline with no effect.
        controller.restart().resume();
        idle(1000);
        assertFalse(activity.isFinishing());

        controller.pause().stop();
        idle(2900);
        assertFalse(activity.isFinishing());
        // 2900 + 200 = 3100 ms after the second stop, which is just past 3 s.
        idle(200);
        assertTrue(activity.isFinishing());
    }

    /**
     * This moves only the main looper's clock and runs the tasks due within that time. It does not
     * sleep on the wall clock.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
