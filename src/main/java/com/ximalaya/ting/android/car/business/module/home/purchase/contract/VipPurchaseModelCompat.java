/*
 * Model contract whose nine methods match VipPurchaseModel one for one in name and signature. The
 * two interfaces share no inheritance, so a class must implement each to serve both presenter
 * variants. It extends BaseApiCallback and is the model type that VipPurchasePresenterCompat is
 * parameterised with.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.purchase.model.ProductQrCode;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContextWrapper;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderDetailResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPlaceOrderAndMakePaymentResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTSignStatus;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTVipProducts;

public interface VipPurchaseModelCompat extends BaseApiCallback {
    void loadVipProducts(ResultCallback<IOTVipProducts> ximaPayCallback);

    /**
     * Pricing yields a ProductQrCode rather than a numeric price.
     */
    void calculateVipPrice(IOTProduct iotProduct, IOTCouponInfo couponInfo,
                           ResultCallback<ProductQrCode> justViewCallback);

    void createVipOrder(String productId, ResultCallback<IOTOrderContextWrapper> ximaPayCallback);

    void placeVipOrder(String productId, IOTCouponInfo couponInfo,
                       ResultCallback<IOTPlaceOrderAndMakePaymentResult> ximaPayCallback);

    /**
     * orderNoOrQueryId accepts either an order number or a query id.
     */
    void loadQrCode(String orderNoOrQueryId, String productId, ResultCallback<Bitmap> ximaPayCallback);

    void querySignStatus(String category, String productId, String tag, ResultCallback<IOTSignStatus> ximaPayCallback);

    /**
     * As in VipPurchaseModel, this method takes no callback and returns nothing.
     */
    void refreshOrder();

    void loadSignStatus(ResultCallback<IOTSignStatus> ximaPayCallback);

    void loadVipOrderDetail(String orderNo, ResultCallback<IOTPaidOrderDetailResult> ximaPayCallback);
}
