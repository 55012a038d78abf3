package com.ximalaya.ting.android.car.carbusiness.module.pay;

/**
 * The pay service (PayModule): reports payments and passes them on to its listeners.
 */
public interface PayVipCallback extends PayListener {

    void addPayListener(PayListener listener);

    void removePayListener(PayListener listener);
}
