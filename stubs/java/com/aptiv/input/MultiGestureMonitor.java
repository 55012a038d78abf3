// Stand-in for the Aptiv multi-finger gesture monitor: reports a three-finger swipe once per gesture.
package com.aptiv.input;

import android.view.MotionEvent;

public class MultiGestureMonitor {

    private boolean reported;

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            reported = false;
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 3 && !reported) {
            reported = true;
            return true;
        }
        return false;
    }
}
