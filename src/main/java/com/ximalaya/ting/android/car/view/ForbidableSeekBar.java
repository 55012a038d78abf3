/*
 * Extends SeekBar so dragging can be turned off at run time: a flag set through setCanSeek decides
 * in onTouchEvent whether touches reach SeekBar's own handling.
 */
package com.ximalaya.ting.android.car.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar whose dragging can be switched off; touches are then swallowed.
 */
public class ForbidableSeekBar extends SeekBar {

    private boolean canSeek = true;

    public ForbidableSeekBar(Context context) {
        super(context);
    }

    public ForbidableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With seeking off this returns true without calling super, so the touch is consumed and
        // the thumb stays where it is.
        return !canSeek || super.onTouchEvent(event);
    }
}
