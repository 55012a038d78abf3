/*
 * Abstract presenter tying PurchaseOrderView to PurchaseOrderModel. Subclasses supply attaching to
 * a FragmentManager, argument and reference cleanup, a payment check and order cancellation.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class PurchaseOrderPresenter extends BaseFragmentPresenter<PurchaseOrderView, PurchaseOrderModel> {
    public abstract void attach(FragmentManager fragment);
    /**
     * clearArguments returns a long here, whereas the album and VIP presenters return boolean.
     */
    public abstract long clearArguments();
    public abstract void clearReferences();
    public abstract void checkPayment();
    public abstract void cancelOrder();
}
