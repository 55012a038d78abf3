/*
 * Drives the PopupQueue singleton with test items that add their priority to shown when the queue
 * displays them. Four items are enqueued and only the first is expected on screen. The item's own
 * dismiss callback and the queue's dismiss must then bring up priority 2 and leave the queue
 * empty. Both 10s, one of them sticky, are never shown.
 */
package com.ximalaya.ting.android.car.tab.dialog;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupQueueTest {

    private final List<Integer> shown = new ArrayList<>();

    private class Item implements PopupQueueItem {
        final int priority;
        final boolean sticky;
        Callback callback;

        Item(int priority, boolean sticky) {
            this.priority = priority;
            this.sticky = sticky;
        }

        /**
         * The type is the priority, so the two items with priority 10 share a type.
         */
        public int getType() { return priority; }
        public PopupQueueItem setCallback(Callback c) { callback = c; return this; }
        public void showFromQueue() { shown.add(priority); }
        public int getPriority() { return priority; }
        public boolean isSticky() { return sticky; }
        /**
         * Ordering is ascending by priority. For example, Item(2) against Item(10) gives 2 - 10 =
         * -8, so 2 sorts first.
         */
        public int compareTo(PopupQueueItem o) { return priority - o.getPriority(); }
    }

    @Test
    public void showsPopupsOneAtATimeInPriorityOrderAndDropsStickyRepeats() {
        PopupQueue queue = PopupQueue.getInstance();
        queue.pause();
        queue.resume();
        Item first = new Item(8, false);
        queue.enqueue(first);
        queue.enqueue(new Item(10, false));
        queue.enqueue(new Item(2, false));
        queue.enqueue(new Item(10, true));
        assertEquals(Arrays.asList(8), shown);
        // The queue supplies callback through setCallback. If it never did, callback is still null
        // and this line throws.
        first.callback.dismiss();
        queue.dismiss();
        assertEquals(Arrays.asList(8, 2), shown);
        assertEquals(true, queue.isEmpty());
    }
}
