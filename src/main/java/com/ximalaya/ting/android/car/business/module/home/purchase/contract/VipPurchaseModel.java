/*
 * Model contract for the VIP membership purchase flow. It covers listing products, pricing a
 * product with a coupon, creating and placing the order, fetching its QR code, and reading sign
 * status and order detail. All results except those of refreshOrder come back asynchronously
 * through ResultCallback. Unlike AlbumListModel and PurchaseOrderModel it extends BaseApiCallback
 * rather than BaseModel, and VipPurchaseModelCompat declares the same nine methods.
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

public interface VipPurchaseModel extends BaseApiCallback {
    /**
     * 获取售卖的产品列表
     *
     * @param ximaPayCallback impl
     */
    void loadVipProducts(ResultCallback<IOTVipProducts> ximaPayCallback);

    /**
     * @param iotProduct       选中的产品
     * @param couponInfo       选中的优惠券
     * @param justViewCallback callback
     */
    void calculateVipPrice(IOTProduct iotProduct, IOTCouponInfo couponInfo,
                           ResultCallback<ProductQrCode> justViewCallback);

    /**
     * 获取创建订单
     *
     * @param productId       产品id
     * @param ximaPayCallback callback
     */
    void createVipOrder(String productId, ResultCallback<IOTOrderContextWrapper> ximaPayCallback);

    /**
     * 获取下单
     *
     * @param productId       产品id
     * @param couponInfo      优惠券
     * @param ximaPayCallback callback
     */
    void placeVipOrder(String productId, IOTCouponInfo couponInfo,
                       ResultCallback<IOTPlaceOrderAndMakePaymentResult> ximaPayCallback);

    /**
     * The first argument may hold either an order number or a query id, and productId goes with
     * it. The result is the QR image as a Bitmap.
     */
    void loadQrCode(String orderNoOrQueryId, String productId, ResultCallback<Bitmap> ximaPayCallback);

    /**
     * Queries with category, productId and tag strings and yields an IOTSignStatus. loadSignStatus
     * below returns the same type but takes no arguments.
     */
    void querySignStatus(String category, String productId, String tag, ResultCallback<IOTSignStatus> ximaPayCallback);

    /**
     * This is the only method here with no callback, so it hands nothing back to its caller.
     */
    void refreshOrder();

    void loadSignStatus(ResultCallback<IOTSignStatus> ximaPayCallback);

    /**
     * Yields the same IOTPaidOrderDetailResult type that PurchaseOrderModel.loadOrderDetail
     * returns.
     */
    void loadVipOrderDetail(String orderNo, ResultCallback<IOTPaidOrderDetailResult> ximaPayCallback);
}
