/*
 * Saves and restores the data and scroll place of the RecyclerViews inside a fragment's view, so a
 * hidden page can drop its items and later get them back at the same spot. saveScrollPositions
 * finds the lists depth-first, records each adapter's data list with the first visible position
 * and pixel offset, then empties the adapter and its recycled view pool. restoreScrollPositions
 * finds the same RecyclerView objects, takes their snapshots out of the map, puts the data back
 * only where the adapter is now empty, and scrolls in a posted runnable. Data can be read or
 * written only for BaseQuickAdapter and CommonCardListAdapter; lists with other adapters are
 * skipped.
 */
package com.ximalaya.ting.android.car.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.adapter.PurchaseAlbumAdapter;
import com.ximalaya.ting.android.car.ui.card.adapter.CommonCardListAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lucasr.twowayview.TwoWayLayoutManager;

/**
 * manage scroll position of recycler views in pages
 */

public class ScrollPositionManager {
    /**
     * Keyed by RecyclerView instance, so a restore only matches the exact view object that was
     * saved, and each saved list stays referenced until it is restored.
     */
    private Map<Object, ScrollSnapshot> snapshots = new HashMap<>();

    private static class ScrollSnapshot {
        public int position;
        public int offset;
        /**
         * The adapter's own list as returned by getAdapterData; null means there was no adapter or
         * its type is not supported.
         */
        public List items;

        @Override
        public String toString() {
            return "SnapShot" + "  Data: " + items.size() + "   pos: " + position + "   offset: " + offset;
        }
    }

    public void saveScrollPositions(Fragment fragment) {
        if (fragment == null || fragment.getView() == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()) {
            return;
        }
        View fragmentView = fragment.getView();

        List<RecyclerView> checkList = new ArrayList<>();
        collectRecyclerViews(fragmentView, checkList);

        for (int i = 0; i < checkList.size(); ++i) {
            // Each list gets a fresh snapshot, and saving again before a restore overwrites the
            // earlier snapshot for that view.
            storeSnapshot(fragment, checkList.get(i), new ScrollSnapshot());
        }
    }

    public void restoreScrollPositions(final Fragment fragment) {
        if (fragment == null || fragment.getView() == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()) {
            return;
        }
        View fragmentView = fragment.getView();
        Object firstVisible = fragmentView.getTag(R.id.page_first_visible);
        if (firstVisible != null && (boolean) firstVisible) {
            // page shown for the first time: nothing to restore
            fragmentView.setTag(R.id.page_first_visible, false);
            return;
        }

        List<RecyclerView> checkList = new ArrayList<>();
        collectRecyclerViews(fragmentView, checkList);

        for (final RecyclerView recyclerView : checkList) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Removing instead of reading makes each snapshot single-use, even when it ends up not
            // being applied.
            final ScrollSnapshot snapshot = snapshots.remove(recyclerView);
            if (ListUtils.isEmpty(snapshot) || ListUtils.isEmpty(snapshot.items)) {
                continue;
            }
            // Applied only while the adapter has no data; if the page has loaded items since the
            // save, those are kept and the snapshot is discarded.
            if (adapter != null && !ListUtils.isNotEmpty(getAdapterData(adapter))) {
                applySnapshot(recyclerView, snapshot);
            }
        }
    }

    private void storeSnapshot(Fragment fragment, RecyclerView recyclerView, ScrollSnapshot snapshot) {
        if (recyclerView == null || snapshot == null) {
            return;
        }
        captureSnapshot(recyclerView, snapshot);
        // Null items mean no adapter or an unsupported type, so nothing is stored and the adapter
        // is left alone; an empty list is still stored and cleared.
        if (snapshot.items == null) {
            return;
        }
        snapshots.put(recyclerView, snapshot);
        // Reached only after captureSnapshot found a non-null adapter, which clearAdapter relies
        // on when it calls notifyDataSetChanged.
        clearAdapter(recyclerView);
    }

    private void applySnapshot(final RecyclerView recyclerView, final ScrollSnapshot snapshot) {
        if (recyclerView == null || snapshot == null) {
            return;
        }
        if (recyclerView.getAdapter() == null) {
            return;
        }
        setAdapterData(recyclerView.getAdapter(), snapshot.items);
        recyclerView.getAdapter().notifyDataSetChanged();
        // The scroll is posted with zero delay so it runs after this call returns rather than
        // inside the data change; reverse layout is turned off first so the position counts from
        // the start of the list.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Grid must be tested before Linear because GridLayoutManager extends
                // LinearLayoutManager.
                if (layoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager) layoutManager).setReverseLayout(false);
                    ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(snapshot.position, snapshot.offset);
                } else if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).setReverseLayout(false);
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(snapshot.position, snapshot.offset);
                } else if (layoutManager instanceof TwoWayLayoutManager) {
                    ((TwoWayLayoutManager) layoutManager).scrollToPositionWithOffset(snapshot.position, snapshot.offset);
                }
            }
        }, 0);
    }

    private void captureSnapshot(RecyclerView recyclerView, ScrollSnapshot snapshot) {
        if (recyclerView == null || snapshot == null) {
            return;
        }
        if (recyclerView.getAdapter() == null) {
            return;
        }

        List data = getAdapterData(recyclerView.getAdapter());
        snapshot.items = data;
        if (data == null || data.size() == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With no layout manager, the list is restored to the top.
        if (layoutManager == null) {

            snapshot.position = 0;
            snapshot.offset = 0;
        } else if (layoutManager instanceof TwoWayLayoutManager) {
            TwoWayLayoutManager twoWay = (TwoWayLayoutManager) layoutManager;
            snapshot.position = twoWay.getFirstVisiblePosition();

            // If the first visible view can't be found, the position is kept and the offset stays
            // at its default of 0.
            View firstChild = layoutManager.findViewByPosition(snapshot.position);
            if (firstChild == null) {
                return;
            }
            int offset = 0;
            if (twoWay.getOrientation() == TwoWayLayoutManager.Orientation.HORIZONTAL) {
                offset = firstChild.getLeft();
                // An edge farther away than one item size is reset to 0; e.g. width 200 and left
                // 500 give 0, while a left of -80, with the item partly scrolled off, is kept.
                if (offset > firstChild.getWidth()) {
                    offset = 0;
                }
            } else if (twoWay.getOrientation() == TwoWayLayoutManager.Orientation.VERTICAL) {
                offset = firstChild.getTop();
                if (offset > firstChild.getHeight()) {
                    offset = 0;
                }
            }
            snapshot.offset = offset;
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            snapshot.position = grid.findFirstVisibleItemPosition();

            View firstChild = layoutManager.findViewByPosition(snapshot.position);
            if (firstChild == null) {
                return;
            }
            int offset = 0;
            if (grid.getOrientation() == GridLayoutManager.HORIZONTAL) {
                offset = firstChild.getLeft();
                if (offset > firstChild.getWidth()) {
                    offset = 0;
                }
            } else if (grid.getOrientation() == GridLayoutManager.VERTICAL) {
                offset = firstChild.getTop();
                if (offset > firstChild.getHeight()) {
                    offset = 0;
                }
            }
            snapshot.offset = offset;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            snapshot.position = linear.findFirstVisibleItemPosition();

            View firstChild = layoutManager.findViewByPosition(snapshot.position);
            if (firstChild == null) {
                return;
            }
            int offset = 0;
            if (linear.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                offset = firstChild.getLeft();
                if (offset > firstChild.getWidth()) {
                    offset = 0;
                }
            } else if (linear.getOrientation() == LinearLayoutManager.VERTICAL) {
                offset = firstChild.getTop();
                if (offset > firstChild.getHeight()) {
                    offset = 0;
                }
            }
            snapshot.offset = offset;
        }
    }

    private void clearAdapter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) adapter).setNewData(new ArrayList());
        } else if (adapter instanceof CommonCardListAdapter) {
            ((CommonCardListAdapter) adapter).setItems(new ArrayList());
        }
        adapter.notifyDataSetChanged();
        // Clearing the recycled view pool as well drops the cached item views of the emptied list.
        recyclerView.getRecycledViewPool().clear();
    }

    private List getAdapterData(RecyclerView.Adapter adapter) {
        List data = null;
        if (adapter instanceof BaseQuickAdapter) {
            data = ((BaseQuickAdapter) adapter).getData();
        } else if (adapter instanceof CommonCardListAdapter) {
            data = ((CommonCardListAdapter) adapter).getItems();
        }
        return data;
    }

    private void setAdapterData(RecyclerView.Adapter adapter, List data) {
        if (adapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) adapter).setNewData(data);
        } else if (adapter instanceof CommonCardListAdapter) {
            ((CommonCardListAdapter) adapter).setItems(data);
        }
    }

    /**
     * Walks child views depth-first in index order and adds each RecyclerView it finds; the
     * children of a collected RecyclerView are not searched.
     */
    private void collectRecyclerViews(View view, List<RecyclerView> collect) {
        if (view == null || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) view;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // A RecyclerView whose parent is a ViewPager2 ends the scan of this container's
            // remaining children. One with a PurchaseAlbumAdapter is not collected: its own
            // children are searched instead, and its remaining siblings are skipped.
            if (child instanceof RecyclerView) {
                ViewParent parent = child.getParent();
                if (parent != null && (parent instanceof ViewPager2)) {
                    break;
                }
                if (((RecyclerView) child).getAdapter() instanceof PurchaseAlbumAdapter) {
                    collectRecyclerViews(child, collect);
                    return;
                }
                collect.add((RecyclerView) child);
            } else if (child instanceof ViewGroup) {
                collectRecyclerViews((ViewGroup) child, collect);
            }
        }
    }
}
