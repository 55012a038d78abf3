/*
 * Turns ViewPager's horizontal paging into vertical paging. The page transformer set in the
 * constructor moves each page into place, and swapXY mirrors each touch across the view's
 * diagonal, so a vertical swipe drives ViewPager's horizontal drag logic. canScroll gates both
 * touch entry points.
 */
package com.ximalaya.ting.android.car.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages vertically: pages are moved back into place and slid along Y, and
 * touches have their axes swapped. Swiping can be switched off with setCanScroll.
 */
public class VerticalViewPager extends ViewPager {

    private boolean canScroll = true;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // At position 1 the page is pulled one width left, back over the view, and pushed
                // one height down, so neighbouring pages sit above and below.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        // The axes are swapped only for ViewPager's own check and then swapped back, because the
        // mapping undoes itself; children that get the event see its real coordinates.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(swapXY(ev));
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scales each axis into the other's range: on a 1280x720 view a touch at (0, 720) becomes
        // (1280, 0).
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }
}
