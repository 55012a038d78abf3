package com.ximalaya.ting.android.car.carbusiness.task;

/**
 * Work done off the main thread whose result is then handed to the main thread.
 */
public abstract class UiBitmapTask<T> {

    public abstract T doInIOThread();

    public abstract void doInUIThread(T result);
}
