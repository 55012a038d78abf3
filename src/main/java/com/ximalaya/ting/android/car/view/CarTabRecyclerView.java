/*
 * Renders tab titles as a horizontal RecyclerView and keeps the selected index in sync with an
 * optional ViewPager2. build() installs the layout manager and a fresh adapter, then moves the
 * pager to the start position before registering its callback. Taps go through onTabClick, which
 * may send a click trace and then either reports a reselect or calls select(). Page swipes reach
 * select() through the page callback. select() is the one place that stores the index, rebinds the
 * tabs, scrolls, moves the pager and tells the callback.
 */
package com.ximalaya.ting.android.car.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of tab titles, optionally bound to a ViewPager2. Configured through its
 * chain (setData, bindViewPager, setOnIndexSelectCallBack, setTraceFrom,
 * setOriginSelectPosition) and shown by build(). The callback hears taps and page swipes, not the
 * first selection.
 */
public class CarTabRecyclerView extends RecyclerView {

    public interface OnTabSelect {
        void onIndexSelect(int index);

        /**
         * Called when the tab that is already selected is tapped again; onIndexSelect is not
         * called in that case.
         */
        void onIndexReselect(int index);
    }

    private final List<TabItem> tabs = new ArrayList<>();
    private ViewPager2 viewPager;
    private OnTabSelect callback;
    private String traceFrom;
    /**
     * Holds the start index before build() and the current index afterwards; the adapter reads it
     * to style each tab.
     */
    private int selected;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // select() moves the pager itself, and the onPageSelected that follows carries the
            // index already stored, so this check stops select and the callback from running
            // twice.
            if (position != selected) {
                select(position);
            }
        }
    };

    public CarTabRecyclerView(Context context) {
        super(context);
    }

    public CarTabRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setData notifies no adapter; new titles appear only when build() is called again.
     */
    public CarTabRecyclerView setData(List<? extends TabItem> data) {
        tabs.clear();
        tabs.addAll(data);
        return this;
    }

    public CarTabRecyclerView bindViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public CarTabRecyclerView setOnIndexSelectCallBack(OnTabSelect callback) {
        this.callback = callback;
        return this;
    }

    public CarTabRecyclerView setTraceFrom(String traceFrom) {
        this.traceFrom = traceFrom;
        return this;
    }

    public CarTabRecyclerView setOriginSelectPosition(int position) {
        this.selected = position;
        return this;
    }

    public void build() {
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        setAdapter(new TabAdapter());
        scrollToPosition(selected);
        if (viewPager != null) {
            // The callback is unregistered while the pager jumps to the start page without
            // animation. So the first selection reaches neither select() nor the callback, and a
            // repeated build() does not register the callback twice.
            viewPager.unregisterOnPageChangeCallback(pageCallback);
            viewPager.setCurrentItem(selected, false);
            viewPager.registerOnPageChangeCallback(pageCallback);
        }
    }

    private void onTabClick(int index) {
        // A click trace is sent only when setTraceFrom was given, and it is sent for taps on the
        // selected tab too.
        if (traceFrom != null) {
            TraceBuilder trace = StatEvents.createClickEvent();
            trace.setPage(traceFrom);
            trace.setItem(String.valueOf(tabs.get(index).getTitle()));
            trace.put("position", index);
            trace.send();
        }
        if (index == selected) {
            if (callback != null) {
                callback.onIndexReselect(index);
            }
        } else {
            select(index);
        }
    }

    private void select(int index) {
        selected = index;
        // Rebinding every item restyles both the old and the new selected tab.
        getAdapter().notifyDataSetChanged();
        smoothScrollToPosition(index);
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        if (callback != null) {
            callback.onIndexSelect(index);
        }
    }

    private class TabAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // The 20dp padding is converted to pixels for this screen's density, so each tab is as
            // wide as its title plus the padding.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            view.setPadding(padding, 0, padding, 0);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            boolean isSelected = position == selected;
            view.setText(tabs.get(position).getTitle());
            view.setSelected(isSelected);
            view.setAlpha(isSelected ? 1f : 0.6f);
            view.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            view.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind time;
                // NO_POSITION means the holder is no longer in the adapter, and such a tap is
                // dropped.
                int index = holder.getAdapterPosition();
                if (index != NO_POSITION) {
                    onTabClick(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    }
}
