// Stand-in for TwoWayView's SpannableGridLayoutManager: a grid of square cells whose items span rows and columns.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.lucasr.twowayview.TwoWayLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's class, this stub has no constructor taking a Context and AttributeSet, so
 * it can only be built in code with an orientation and the column and row counts.
 */
public class SpannableGridLayoutManager extends TwoWayLayoutManager {

    private final int numColumns;
    private final int numRows;
    /** colSpan and rowSpan of each position, read from the bound item's LayoutParams. */
    private final SparseArray<int[]> spans = new SparseArray<>();

    public SpannableGridLayoutManager(Orientation orientation, int numColumns, int numRows) {
        super(orientation);
        this.numColumns = numColumns;
        this.numRows = numRows;
    }

    /**
     * Places each item at the first free spot, lane by lane from the start of the scrolling axis.
     * Vertical grids have numColumns lanes, horizontal ones numRows; a cell is one lane wide and
     * as long as it is wide.
     */
    @Override
    protected void computeItemRects(RecyclerView.Recycler recycler, RecyclerView.State state, List<Rect> out) {
        int lanes = Math.max(1, isVertical() ? numColumns : numRows);
        int cell = getExtent(false) / lanes;
        List<boolean[]> taken = new ArrayList<>();
        for (int position = 0; position < state.getItemCount(); position++) {
            int[] span = spans.get(position);
            if (span == null) {
                View view = recycler.getViewForPosition(position);
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                span = new int[]{Math.max(1, lp.colSpan), Math.max(1, lp.rowSpan)};
                spans.put(position, span);
                recycler.recycleView(view);
            }
            int laneSpan = Math.min(lanes, isVertical() ? span[0] : span[1]);
            int lineSpan = isVertical() ? span[1] : span[0];
            int line = 0;
            int lane = 0;
            search:
            for (; ; line++) {
                for (lane = 0; lane + laneSpan <= lanes; lane++) {
                    if (isFree(taken, line, lane, lineSpan, laneSpan, lanes)) {
                        break search;
                    }
                }
            }
            for (int l = line; l < line + lineSpan; l++) {
                for (int k = lane; k < lane + laneSpan; k++) {
                    row(taken, l, lanes)[k] = true;
                }
            }
            int a = lane * cell;
            int b = line * cell;
            out.add(isVertical() ? new Rect(a, b, a + laneSpan * cell, b + lineSpan * cell)
                    : new Rect(b, a, b + lineSpan * cell, a + laneSpan * cell));
        }
    }

    private static boolean isFree(List<boolean[]> taken, int line, int lane, int lineSpan, int laneSpan, int lanes) {
        for (int l = line; l < line + lineSpan; l++) {
            for (int k = lane; k < lane + laneSpan; k++) {
                if (row(taken, l, lanes)[k]) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean[] row(List<boolean[]> taken, int line, int lanes) {
        while (taken.size() <= line) {
            taken.add(new boolean[lanes]);
        }
        return taken.get(line);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        spans.clear();
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        spans.clear();
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        spans.clear();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        spans.clear();
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        spans.clear();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) lp)
                : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {

        public int rowSpan = 1;
        public int colSpan = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * The library reads rowSpan and colSpan from the child's XML attributes here; this stub
         * ignores them, so inflated items keep spans of 1.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
