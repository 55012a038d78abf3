/*
 * Serves the purchase-order model calls by forwarding each one to AlbumRequest2 or
 * AlbumTrackRequest and relaying the result or ErrorResponse to the caller's ResultCallback
 * unchanged. Every relay checks the callback first, so a null callback silently drops the outcome.
 * loadAlbum, payOrder and calculatePrice test with != null, and the rest use ListUtils.isNotNull.
 * No method keeps state between calls, and submitVipOrder calls back before returning instead of
 * waiting on a request.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.model;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.PurchaseOrderModel;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumRequest2;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumTrackRequest;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContextWrapper;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidCalculateResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderDetailResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPlaceOrderAndMakePaymentResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPrepareVipInfo;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;

public class PayOrderRepository extends BasePresenter implements PurchaseOrderModel {

    @Override
    public void createOrder(int paySourceId, String productId, IOTCouponInfo couponInfo, ResultCallback<IOTOrderContextWrapper> callback) {
        // paySourceId, productId and the coupon are passed straight through; the resulting wrapper
        // is relayed without checks, so a null result reaches the caller as null.
        AlbumRequest2.createOrder(paySourceId, productId, couponInfo, new ResultCallback<IOTOrderContextWrapper>() {
            @Override
            public void onSuccess(IOTOrderContextWrapper result) {
                if (ListUtils.isNotNull(callback)) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Errors are forwarded as received, with no retry and no mapping to other codes.
                if (ListUtils.isNotNull(callback)) {
                    callback.onError(errorResponse);
                }
            }
        });
    }

    @Override
    public void loadOrderDetail(String orderId, ResultCallback<IOTPaidOrderDetailResult> callback) {
        // The order id goes to requestOrderDetail unchanged, and the detail result or error is
        // relayed one to one.
        AlbumRequest2.requestOrderDetail(orderId, new ResultCallback<IOTPaidOrderDetailResult>() {
            @Override
            public void onSuccess(IOTPaidOrderDetailResult result) {
                if (ListUtils.isNotNull(callback)) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (ListUtils.isNotNull(callback)) {
                    callback.onError(errorResponse);
                }
            }
        });
    }

    @Override
    public void submitVipOrder(String productId, IOTCouponInfo coupon, IOTPrepareVipInfo vipInfo, ResultCallback<String> callback) {
        // The VIP order URL is built from product, coupon and VIP info and handed to onSuccess at
        // once. onError is never called here, and with no callback the URL is not built at all.
        if (ListUtils.isNotNull(callback)) {
            callback.onSuccess(AlbumRequest2.buildVipOrderUrl(productId, coupon, vipInfo));
        }
    }

    @Override
    public void loadAlbum(long albumId, ResultCallback<IOTAlbumFull> callback) {
        // Album lookup by id goes through AlbumTrackRequest rather than AlbumRequest2; the
        // IOTAlbumFull is relayed as received.
        AlbumTrackRequest.getAlbum(albumId, new ResultCallback<IOTAlbumFull>() {

            @Override
            public void onSuccess(IOTAlbumFull result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (callback != null) {
                    callback.onError(errorResponse);
                }
            }
        });
    }

    @Override
    public void placeOrder(int paySourceId, String productId, IOTCouponInfo couponInfo, IOTPrepareVipInfo vipInfo, ResultCallback<IOTPlaceOrderAndMakePaymentResult> callback) {
        // placeOrder sends the same source, product and coupon as createOrder plus vipInfo, and
        // relays the combined place-and-pay result.
        AlbumRequest2.placeOrder(paySourceId, productId, couponInfo, vipInfo, new ResultCallback<IOTPlaceOrderAndMakePaymentResult>() {
            @Override
            public void onSuccess(IOTPlaceOrderAndMakePaymentResult result) {
                if (ListUtils.isNotNull(callback)) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (ListUtils.isNotNull(callback)) {
                    callback.onError(errorResponse);
                }
            }
        });
    }

    @Override
    public void payOrder(int paySourceId, String productId, String orderNo, IOTCouponInfo couponInfo, ResultCallback<IOTPaidOrderResult> callback) {
        // payOrder sends the given orderNo along with source, product and coupon; the paid-order
        // result passes through unchanged.
        AlbumRequest2.payOrder(paySourceId, productId, orderNo, couponInfo, new ResultCallback<IOTPaidOrderResult>() {
            @Override
            public void onSuccess(IOTPaidOrderResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (callback != null) {
                    callback.onError(errorResponse);
                }
            }
        });
    }

    @Override
    public void calculatePrice(float price, Long id, IOTPrepareVipInfo vipInfo, ResultCallback<IOTPaidCalculateResult> callback) {
        // calculatePrice forwards the float price, the boxed id and vipInfo to the price
        // calculation request and relays its result.
        AlbumRequest2.calculatePrice(price, id, vipInfo, new ResultCallback<IOTPaidCalculateResult>() {
            @Override
            public void onSuccess(IOTPaidCalculateResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (callback != null) {
                    callback.onError(errorResponse);
                }
            }
        });
    }
}
