/*
 * Declares the two coupon page requests. Each takes a page index and a Reference to the result
 * callback, so the implementation reaches the callback only through get(), and a cleared reference
 * leaves nobody to notify.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;

import java.lang.ref.Reference;

public interface CouponModel extends BaseApiCallback {

    /**
     * 加载数据
     */
    <R extends Reference<ResultCallback<IOTPage<IOTCouponInfo>>>> void loadMoreCoupons(int pageIndex, R callbackRef);

    /**
     * 刷新数据
     */
    <R extends Reference<ResultCallback<IOTPage<IOTCouponInfo>>>> void refreshCoupons(int pageIndex, R callbackRef);

}
