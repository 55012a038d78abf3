/*
 * Lazily builds one value per holder on the first get(), using double-checked locking over a
 * volatile field; a null result from create() is retried on the next get().
 */
package com.ximalaya.ting.android.car.base;

public abstract class SingletonHolder<T> {

    private volatile T cachedValue;

    public final T get() {
        if (cachedValue == null) {
            synchronized (this) {
                if (cachedValue == null) {
                    cachedValue = create();
                }
            }
        }
        return cachedValue;
    }

    protected abstract T create();
}
