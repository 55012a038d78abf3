/*
 * Vertical, centred, clickable LinearLayout built in code, with an IconTextView at 28sp over a
 * TextView at 16sp. setIconText stores a normal and a selected string resource and shows the one
 * that fits the current state. The setSelected override swaps them whenever the state changes.
 */
package com.ximalaya.ting.android.car.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.car.view.IconTextView;

/**
 * A home tab: an icon glyph above a title. The icon glyph follows the selected state.
 */
public class MainIndicator extends LinearLayout {

    private final IconTextView iconView;
    private final TextView titleView;
    /**
     * String resource ids for the glyph; 0 until setIconText runs, and setSelected reads 0 as no
     * icons set.
     */
    private int iconRes;
    private int selectedIconRes;

    public MainIndicator(Context context) {
        this(context, null);
    }

    public MainIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        iconView = new IconTextView(context);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        iconView.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIconText(int iconRes, int selectedIconRes) {
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        // Chosen from the current state, so icons set after selection still show the right glyph.
        iconView.setText(isSelected() ? selectedIconRes : iconRes);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIconColor(int color) {
        iconView.setTextColor(color);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Skipped while no icons are set, since setText with resource id 0 would look up a
        // resource that does not exist.
        if (iconRes != 0) {
            iconView.setText(selected ? selectedIconRes : iconRes);
        }
    }
}
