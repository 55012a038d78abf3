/*
 * View contract that serves as the view type of VipPurchasePresenterCompat. It receives products,
 * the selected coupon with price, a coupon list, the order context, a QR bitmap, a countdown, the
 * current step and loading and pay-enable state.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContext;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;

import java.util.List;

/**
 * Compared with VipPurchaseView, this view adds a coupon list and hideLoading. Its showCoupon
 * takes canUseCoupon instead of isInit.
 */
public interface VipPurchaseViewCompat extends BaseListCallback {
    void showQrCode(Bitmap bitmap);

    void showCoupon(IOTCouponInfo iotCouponInfo, String price, boolean canUseCoupon);

    void showOrder(IOTOrderContext orderContext);

    void showProducts(List<IOTProduct> list);

    /**
     * The full list and the selected entry arrive together, and fromInit marks the call made
     * during initial load.
     */
    void showCouponList(List<IOTCouponInfo> couponInfoList, IOTCouponInfo selectedCoupon, boolean fromInit);

    void showCountdown(long remainingMillis, boolean isExpired);

    void showStep(int step);

    void setLoading(boolean isLoading);

    /**
     * Declared alongside setLoading(boolean), so an implementation has two ways to end the loading
     * state.
     */
    void hideLoading();

    void setPayEnabled(boolean enabled);

    /**
     * VipPurchaseView has no login callback but has showPaySuccess, which this interface lacks.
     */
    void showNotLogin();
}
