/*
 * View contract for the order screen. It receives a QR bitmap with its order number, order and pay
 * results, the order id, price text, messages, a pay-button enable flag, a second loading state
 * and a login prompt.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.car.base.BaseListCallback;

public interface PurchaseOrderView extends BaseListCallback {

    void showQrCode(Bitmap qrCodeBitmap, String orderNo);

    void showOrderResult(String result, String orderNo, String tracksId);
    void showPayResult(String payResult, String appName, boolean isIoTApp);
    void showOrderId(String orderNo);
    void setPayEnabled(boolean enable);
    void showPrice(String text);
    void showMessage(String text);
    void showLoading2();
    void showNoLogin();
}
