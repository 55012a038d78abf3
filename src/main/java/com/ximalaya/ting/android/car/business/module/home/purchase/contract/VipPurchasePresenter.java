/*
 * Abstract presenter that ties VipPurchaseView to VipPurchaseModel. Subclasses handle product
 * selection, attaching to a FragmentManager, the agreement checkbox, coupon choice by tag, and
 * cleanup.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;

public abstract class VipPurchasePresenter extends BaseFragmentPresenter<VipPurchaseView, VipPurchaseModel> {
    public abstract void selectProduct(IOTProduct selected);

    public abstract void attach(FragmentManager fragmentManager);

    public abstract void setAgreementChecked(boolean checked);
    /**
     * Here a coupon is chosen only by a String tag, whereas the Compat presenter also accepts an
     * IOTCouponInfo through selectCoupon.
     */
    public abstract void onCouponSelected(String tag);
    public abstract boolean clearArguments();
    public abstract void clearReferences();
}
