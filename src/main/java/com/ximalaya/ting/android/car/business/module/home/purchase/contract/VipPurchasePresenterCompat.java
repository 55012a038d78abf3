/*
 * Abstract presenter for VipPurchaseViewCompat and VipPurchaseModelCompat. Compared with
 * VipPurchasePresenter, it has no attach(FragmentManager). It adds selectCoupon taking an
 * IOTCouponInfo and an explicit submitOrder.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;

public abstract class VipPurchasePresenterCompat extends BaseFragmentPresenter<VipPurchaseViewCompat, VipPurchaseModelCompat> {
    public abstract void selectProduct(IOTProduct selected);

    public abstract void setAgreementChecked(boolean checked);

    /**
     * selectCoupon takes the coupon object itself, while onCouponSelected below takes a tag
     * string.
     */
    public abstract void selectCoupon(IOTCouponInfo selected);

    public abstract void submitOrder();

    public abstract void onCouponSelected(String tag);

    public abstract boolean clearArguments();
    public abstract void clearReferences();
}
