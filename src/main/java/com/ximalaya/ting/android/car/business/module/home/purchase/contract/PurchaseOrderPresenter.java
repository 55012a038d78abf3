package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import androidx.fragment.app.f_2;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

/**
 * Presenter for the order screen. checkPayment and cancelOrder act on the current order.
 */
public abstract class PurchaseOrderPresenter extends BaseFragmentPresenter<PurchaseOrderView, PurchaseOrderModel> {
    public abstract void attach(f_2 fragment);
    /**
     * Here clearArguments returns a long.
     */
    public abstract long clearArguments();
    public abstract void clearReferences();
    public abstract void checkPayment();
    public abstract void cancelOrder();
}
