/*
 * Builds a row of equal-width text tabs and keeps it in step with an optional ViewPager. build()
 * recreates the tabs from titles, registers one page listener and selects the start position. Both
 * a tap and a page change go through select(), which restyles the tabs and moves the pager only
 * when it is not already on that page.
 */
package com.ximalaya.ting.android.car.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A row of text tabs bound to a ViewPager: a tap selects the page, a page change selects the tab.
 * Configured through its chain: setData, setSelectedBgId, bindViewPager, setOriginSelectPosition,
 * then build().
 */
public class CarTabLayout extends LinearLayout {

    private List<String> titles;
    private int selectedBgId;
    private ViewPager viewPager;
    private int originSelectPosition;
    /**
     * Kept in a final field so that build() can remove this same instance before adding it again.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CarTabLayout(Context context) {
        super(context);
    }

    public CarTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarTabLayout setData(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public CarTabLayout setSelectedBgId(int selectedBgId) {
        this.selectedBgId = selectedBgId;
        return this;
    }

    public CarTabLayout bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public CarTabLayout setOriginSelectPosition(int position) {
        this.originSelectPosition = position;
        return this;
    }

    public void build() {
        removeAllViews();
        setOrientation(HORIZONTAL);
        // titles must be set before build(). Each title gets width 0 with weight 1, so the tabs
        // share the row equally.
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tab.setOnClickListener(v -> select(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (viewPager != null) {
            // Removing first means a second call to build() does not register the listener twice.
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.addOnPageChangeListener(pageListener);
        }
        select(originSelectPosition);
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setAlpha(i == index ? 1f : 0.6f);
            // With selectedBgId 0, the selected tab gets no background; every other tab has its
            // background cleared.
            if (i == index && selectedBgId != 0) {
                tab.setBackgroundResource(selectedBgId);
            } else {
                tab.setBackground(null);
            }
        }
        // This check ends the round trip. setCurrentItem fires onPageSelected, which calls select
        // again, and that second call finds the pager already on the index and goes no further.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }
}
