package com.ximalaya.ting.android.car.tab.dialog;

/**
 * <p>
 * 可加入 PopupQueue 按优先级排队显示的弹框
 *
 */
public interface PopupQueueItem extends Comparable<PopupQueueItem> {

    /**
     * PopupQueue registers itself here in enqueue() to learn when the shown item closes.
     */
    interface Callback {
        /**
         * 对话框消失了
         */
        void dismiss();
    }

    /**
     * 获取弹框类型
     */
    int getType();

    PopupQueueItem setCallback(Callback callback);

    void showFromQueue();

    /**
     * 获取优先级
     */
    int getPriority();

    /**
     * 为 true 时，若队列中已有同类型弹框，则移除该弹框且本次不入队
     */
    boolean isSticky();
}
