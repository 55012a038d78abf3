/*
 * Keeps one process-wide priority queue of popups and shows them one at a time. enqueue registers
 * the queue as each item's callback and shows an item at once only when it is the sole entry and
 * the queue is not paused. When the shown item dismisses, dismiss removes it and shows the new
 * head; until then the shown item stays in the queue. pause empties the queue and blocks automatic
 * showing until resume.
 */
package com.ximalaya.ting.android.car.tab.dialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * <p>
 * Popup 的优先级队列，按优先级依次显示弹框
 *
 */
public class PopupQueue implements PopupQueueItem.Callback {

    /**
     * Static, so the flag is shared through the singleton and read directly by enqueue.
     */
    public static boolean paused;

    private static PopupQueue instance;

    private PriorityQueue<PopupQueueItem> queue;

    private PopupQueueItem current;

    private List<PopupQueueItem> toDeleteList = new ArrayList<>();

    private PopupQueue() {
        if (queue == null) {
            queue = new PriorityQueue<>();
        }
    }

    public static PopupQueue getInstance() {
        if (instance == null) {
            synchronized (PopupQueue.class) {
                if (instance == null) {
                    instance = new PopupQueue();
                }
            }
        }
        return instance;
    }

    public synchronized void enqueue(PopupQueueItem item) {
        item.setCallback(this);

        // A sticky item whose type is already queued removes that entry and is itself dropped;
        // without a match it is added as usual.
        if (item.isSticky()) {
            //检查是否重复入队了
            Iterator<PopupQueueItem> iterator = queue.iterator();
            while (iterator.hasNext()) {
                PopupQueueItem existItem = iterator.next();
                if (existItem.getType() == item.getType()) {
                    iterator.remove();
                    return;
                }
            }
        }

        queue.add(item);
        // A size of 1 after adding means nothing else is showing; with earlier entries the item
        // waits for a dismiss.
        if (queue.size() == 1 && !paused) {
            current = item;
            current.showFromQueue();
        }
    }

    public void clearQueue() {
        queue.clear();
        if (current != null) {
            current = null;
        }
    }

    public boolean isEmpty() {
        // Counts the shown item too, so the result is false while a popup is still up.
        return queue.isEmpty() && (current == null);
    }

    public void resume() {
        paused = false;
        if (current == null) {
            showNext();
        }
    }

    @Override
    public void dismiss() {
        removeCurrent();
        showNext();
    }

    /**
     * Drops all pending items. resume() shows the head of any items enqueued while paused.
     */
    public void pause() {
        paused = true;
        clearQueue();
    }

    public void removeCurrent() {
        if (current == null) {
            return;
        }
        queue.remove(current);
        // current is cleared only when nothing is left; otherwise showNext overwrites it with the
        // new head.
        if (queue.size() == 0) {
            current = null;
        }
    }

    public void showNext() {
        if (queue.size() == 0) {
            return;
        }
        PopupQueueItem next = queue.element();
        if (next == null) {
            return;
        }
        current = next;
        current.showFromQueue();
    }

    public void removeCompleted() {
        Iterator<PopupQueueItem> iterator = queue.iterator();
        while (iterator.hasNext()) {
            PopupQueueItem item = iterator.next();
            if (item.getType() == 1) {
                iterator.remove();
            }
        }
    }
}
