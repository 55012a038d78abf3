/*
 * View contract for the VIP purchase screen. It receives the product list, the selected coupon
 * with its price text, the order context, a QR bitmap and a countdown. It also receives the
 * current step number, loading and pay-enable state, and a final pay-success signal.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContext;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;

import java.util.List;

public interface VipPurchaseView extends BaseListCallback {
    /**
     * The remaining time and the expired flag arrive together, so the view does not have to work
     * out expiry from the number.
     */
    void showCountdown(long remainingMillis, boolean isExpired);

    void showQrCode(Bitmap bitmap);

    void showOrder(IOTOrderContext orderContext);

    void showCoupon(IOTCouponInfo selectedCoupon, String price, boolean isInit);

    void showProducts(List<IOTProduct> items);

    /**
     * step is a bare int, and its values are set by whoever calls it.
     */
    void showStep(int step);

    void setLoading(boolean isLoading);

    void setPayEnabled(boolean enabled);

    void showPaySuccess();
}
