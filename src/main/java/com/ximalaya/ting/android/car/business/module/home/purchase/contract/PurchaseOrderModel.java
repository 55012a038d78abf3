/*
 * Model contract for buying paid content. Every method is asynchronous and delivers its result
 * through a ResultCallback typed to the matching response object. The methods cover creating an
 * order context, placing an order, paying by order number and channel, pricing with an optional
 * coupon and VIP info, loading order detail and an album, and submitting a VIP order. The
 * interface itself enforces no call order.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContextWrapper;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidCalculateResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderDetailResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPlaceOrderAndMakePaymentResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPrepareVipInfo;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;

public interface PurchaseOrderModel extends BaseModel {
    /**
     * productType and tracksId choose what is bought, and couponInfo travels with them.
     */
    void createOrder(int productType, String tracksId, IOTCouponInfo couponInfo, ResultCallback<IOTOrderContextWrapper> impl);

    /**
     * placeOrder takes prepareVipInfo as well, which createOrder does not.
     */
    void placeOrder(int type, String tracksId, IOTCouponInfo couponInfo, IOTPrepareVipInfo prepareVipInfo,
                    ResultCallback<IOTPlaceOrderAndMakePaymentResult> implForOrder);

    void payOrder(int productType, String orderNo, String PayChannel, IOTCouponInfo couponInfo,
                  ResultCallback<IOTPaidOrderResult> implForPay);

    /**
     * couponAmount is a boxed Long, so a caller can pass null, which a primitive parameter would
     * not allow.
     */
    void calculatePrice(float price, Long couponAmount, IOTPrepareVipInfo prepareVipInfo,
                        ResultCallback<IOTPaidCalculateResult> impl);

    void loadOrderDetail(String orderNo, ResultCallback<IOTPaidOrderDetailResult> impl);

    /**
     * albumId is a long here, while AlbumListModel takes an int category id.
     */
    void loadAlbum(long albumId, ResultCallback<IOTAlbumFull> impl);

    /**
     * submitVipOrder is the one order method whose result is a plain String rather than a response
     * object.
     */
    void submitVipOrder(String tracksId, IOTCouponInfo couponInfo, IOTPrepareVipInfo prepareVipInfo, ResultCallback<String> impl);
}
