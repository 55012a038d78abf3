/*
 * View contract for a coupon-and-payment screen. It is handed banner and QR bitmaps, order, price,
 * discount and status text, a remaining time and the coupon list. It is also told of payment
 * events: start, end, success, QR expiry and order cancellation. Empty, network-error and
 * not-logged-in states each have their own callback.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;

import java.util.List;

public interface CouponView extends BaseListCallback {
    void showBanner(Bitmap bitmap);

    void showPayDialog(String appName, String orderNo, String tracksId);
    void showTip(String text);
    void showStatus(String text);
    void showDiscount(String text);
    void showOrderInfo(String errorMsg, String orderNo, String tracksId);
    void showQrCode(Bitmap bitmap);
    void showTitle(String tracksName);
    void showExpireTime(long timeRemain);
    /**
     * The whole list, the selected entry and the requestFailed flag arrive in one call, so the
     * view can draw them together.
     */
    void showCouponList(List<IOTCouponInfo> couponInfoList, IOTCouponInfo selectedCoupon, boolean requestFailed);
    void showSelected(String couponList, boolean init);
    void showPrice(String price, String couponAmount);

    void clearCoupons();

    void onPayStart();

    void onPayEnd();

    void showEmpty();
    void showNetworkError();

    void onQrCodeExpired();

    void onOrderCancelled();

    void onPaySuccess();

    void showNoLogin() ;
}
