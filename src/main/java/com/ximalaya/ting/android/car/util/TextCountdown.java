/*
 * Animates a number counting down to 0 in a TextView, and offers helpers that swap a ProgressBar's
 * drawable. startCountdown precomputes the sequence of numbers. A CountdownTask posted on the view
 * then shows one number per tick, spacing them evenly across the requested time, and calls the
 * finish listener after the last one.
 */
package com.ximalaya.ting.android.car.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;

public class TextCountdown {
    /**
     * Each task keeps its own index, and removeCallbacks matches only the same instance, so
     * starting a new countdown on a view does not cancel an older task still posted there.
     */
    static class CountdownTask implements Runnable {
        private TextView textView;
        private int index = 0;
        private long interval;
        private Integer[] steps;
        private OnFinishListener callback;

        CountdownTask(TextView textView, Integer[] steps, long withinMs, OnFinishListener callback) {
            this.textView = textView;
            this.steps = steps;
            // Example: from 5 over 1000 ms gives 7 steps, and 1000 / 7 = 142 ms per tick, with
            // integer division dropping the remainder.
            this.interval = withinMs / steps.length;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The listener is called one interval after the final 0 is shown, on the run after the
            // steps run out.
            if (index > steps.length - 1) {
                textView.removeCallbacks(this);
                callback.onFinished();
                return;
            }
            textView.setText(String.valueOf(steps[index++]));
            // Removing before posting keeps at most one pending post of this task on the view.
            textView.removeCallbacks(this);
            textView.postDelayed(this, interval);
        }

    }

    public interface OnFinishListener {
        void onFinished();
    }

    /**
     * @param textView     文本
     * @param from         起始i
     * @param withinMillis 下降时间
     */
    public static void startCountdown(TextView textView, int from, long withinMillis, OnFinishListener callback) {
        // A start of 0 just shows "0" and returns without posting a task or calling the callback.
        if (from == 0) {
            textView.setText("" + from);
            return;
        }
        // Ten steps per second: 1500 ms gives 15.
        int stepCount = (int) (10 * withinMillis / 1000);
        Integer[] steps = buildCountdownSteps(from, stepCount);
        CountdownTask task = new CountdownTask(textView, steps, withinMillis, callback);
        textView.removeCallbacks(task);
        textView.post(task);
    }

    private static Integer[] buildCountdownSteps(int from, int count) {
        Random r = new Random();
        LinkedList<Integer> stepList = new LinkedList<>();
        stepList.add(from);
        for (int temp = from; ; ) {
            // When 2 × (from − 1) is below count, the value drops by 1 per step; otherwise it
            // drops by a random amount from 0 up to 2 × (from − 1) / count, rounded down. Example:
            // from 5, count 10: 8 < 10, so the loop adds 4, 3, 2, 1, 0 and stops at -1.
            temp = temp - ((from - 1) * 2L < count ? 1 : r.nextInt(from) * 2 / count);
            if (temp >= 0) {
                stepList.add(temp);
                System.out.println("temp:" + temp);
            } else {
                break;
            }
        }
        // This 0 is always appended, even when the loop already ended on 0, so the example above
        // becomes 5,4,3,2,1,0,0.
        stepList.add(0);
        return stepList.toArray(new Integer[0]);
    }

    public static void setBarDrawable(ProgressBar bar, Drawable drawable) {
        // The bounds are read before the swap, because afterwards getIndeterminateDrawable returns
        // the new drawable, which then receives them.
        Rect rect = bar.getIndeterminateDrawable().getBounds();
        bar.setIndeterminateDrawable(drawable);
        bar.setProgressDrawable(drawable);
        bar.getIndeterminateDrawable().setBounds(rect);
    }

    public static void setBarDrawable2(ProgressBar bar, Drawable drawable) {
        Rect rect = bar.getIndeterminateDrawable().getBounds();
        bar.setIndeterminateDrawable(drawable);
        bar.setProgressDrawable(drawable);
        bar.getIndeterminateDrawable().setBounds(rect);
    }
}
