// Stand-in for TwoWayView's TwoWayLayoutManager: lays out item rectangles along one scrolling axis.
package org.lucasr.twowayview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's class, which adds and recycles views as they scroll in, this stub asks
 * subclasses for the bounds of every item on each layout and re-attaches the whole visible window
 * on every scroll step; it also saves no scroll position across instance state and has no
 * constructor taking a Context and AttributeSet.
 */
public abstract class TwoWayLayoutManager extends RecyclerView.LayoutManager {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    private final Orientation orientation;
    /** Bounds of every item in content coordinates, indexed by adapter position. */
    private final List<Rect> itemRects = new ArrayList<>();
    private int scrollOffset;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int pendingOffset;

    public TwoWayLayoutManager(Orientation orientation) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    protected boolean isVertical() {
        return orientation == Orientation.VERTICAL;
    }

    /** Fills out with the bounds of every adapter position, in content coordinates. */
    protected abstract void computeItemRects(RecyclerView.Recycler recycler, RecyclerView.State state, List<Rect> out);

    public int getFirstVisiblePosition() {
        return getChildCount() == 0 ? RecyclerView.NO_POSITION : getPosition(getChildAt(0));
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        requestLayout();
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        itemRects.clear();
        if (state.getItemCount() > 0) {
            computeItemRects(recycler, state, itemRects);
        }
        if (pendingPosition >= 0 && pendingPosition < itemRects.size()) {
            scrollOffset = start(itemRects.get(pendingPosition)) - pendingOffset;
        }
        pendingPosition = RecyclerView.NO_POSITION;
        scrollOffset = clamp(scrollOffset);
        fill(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return !isVertical();
    }

    @Override
    public boolean canScrollVertically() {
        return isVertical();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int old = scrollOffset;
        scrollOffset = clamp(scrollOffset + delta);
        if (scrollOffset != old) {
            fill(recycler);
        }
        return scrollOffset - old;
    }

    /** Space along the scrolling axis, and across it. */
    protected int getExtent(boolean alongScroll) {
        return isVertical() == alongScroll
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int start(Rect rect) {
        return isVertical() ? rect.top : rect.left;
    }

    private int end(Rect rect) {
        return isVertical() ? rect.bottom : rect.right;
    }

    private int clamp(int offset) {
        int contentEnd = 0;
        for (Rect rect : itemRects) {
            contentEnd = Math.max(contentEnd, end(rect));
        }
        return Math.max(0, Math.min(offset, contentEnd - getExtent(true)));
    }

    /** Attaches the items that intersect the visible window, in position order. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int dx = isVertical() ? 0 : scrollOffset;
        int dy = isVertical() ? scrollOffset : 0;
        Rect insets = new Rect();
        for (int i = 0; i < itemRects.size(); i++) {
            Rect rect = itemRects.get(i);
            if (end(rect) <= scrollOffset || start(rect) >= scrollOffset + getExtent(true)) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            calculateItemDecorationsForChild(view, insets);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = rect.width() - insets.left - insets.right - lp.leftMargin - lp.rightMargin;
            int height = rect.height() - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin;
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(height, 0), View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + rect.left - dx;
            int top = getPaddingTop() + rect.top - dy;
            layoutDecoratedWithMargins(view, left, top, left + rect.width(), top + rect.height());
        }
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        for (int i = scrap.size() - 1; i >= 0; i--) {
            recycler.recycleView(scrap.get(i).itemView);
        }
    }
}
