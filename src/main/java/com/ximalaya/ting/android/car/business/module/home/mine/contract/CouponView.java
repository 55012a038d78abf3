/*
 * Callbacks the coupon presenter drives on its screen: showing and hiding a loading indicator and
 * handing over a page of coupons to show. These come on top of the list callbacks from
 * BaseListCallback.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;

public interface CouponView extends BaseListCallback {

    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 显示优惠券
     */
    void showCoupons(IOTPage<IOTCouponInfo> iotPage);
}
