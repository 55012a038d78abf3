/*
 * Implements the VIP purchase model: it loads products and sign status and turns a chosen product
 * into a payment QR code. calculateVipPrice reuses a cached order number for the product item id
 * or creates a paid order first. It then renders a QR bitmap from the order URL through
 * AsyncTaskUtil and returns it together with the order number. refreshOrder empties that cache, so
 * the next call creates fresh orders. The sign-status QR follows the same render path without an
 * order, and the other calls pass their callbacks straight to AlbumRequest2.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.VipPurchaseModel;
import com.ximalaya.ting.android.car.carbusiness.task.AsyncTaskUtil;
import com.ximalaya.ting.android.car.carbusiness.task.UiBitmapTask;
import com.ximalaya.ting.android.car.carbusiness.util.QrCodeUtil;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumRequest2;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContextWrapper;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderDetailResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPlaceOrderAndMakePaymentResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTSignStatus;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTVipProducts;
import com.ximalaya.ting.android.ecarx.R;

import java.util.HashMap;
import java.util.Map;

public class PayProductRepository implements VipPurchaseModel {

    /**
     * Maps a product item id to the order number created for it. Entries live until refreshOrder,
     * so repeated price requests for one product reuse one order.
     */
    private Map<String, String> orderNoCache = new HashMap<>();

    @Override
    public void refreshOrder() {
        orderNoCache.clear();
    }

    private void buildProductQrCode(String orderNo, IOTCouponInfo coupon,
            ResultCallback<ProductQrCode> callback) {
        // The URL is built before the task is queued. The bitmap, square at the size_160px
        // dimension, is made in doInIOThread, and doInUIThread wraps whatever QrCodeUtil returned
        // together with orderNo.
        String url = AlbumRequest2.buildQrCodeUrl(orderNo, coupon);
        AsyncTaskUtil.execute(new UiBitmapTask<Bitmap>() {
            @Override
            public Bitmap doInIOThread() {
                return QrCodeUtil
                        .createQrCode(url, DimenUtils.getPixelSize(R.dimen.size_160px), DimenUtils.getPixelSize(R.dimen.size_160px));
            }

            @Override
            public void doInUIThread(Bitmap result) {
                callback.onSuccess(new ProductQrCode(result, orderNo));
            }
        });
    }

    @Override
    public void loadVipProducts(ResultCallback<IOTVipProducts> callback) {
        AlbumRequest2.requestVipProducts(callback);
    }

    @Override
    public void calculateVipPrice(IOTProduct product, IOTCouponInfo coupon, ResultCallback<ProductQrCode> callback) {
        // On a cache hit, a repeat request for the same item id skips order creation and only
        // re-renders the QR, using the coupon passed this time.
        if (orderNoCache.containsKey(product.getProductItemId())) {
            buildProductQrCode(orderNoCache.get(product.getProductItemId()), coupon, callback);
            return;
        }
        // The price sent is the introductory price when it is non-empty and the discounted price
        // otherwise. For example, an introductory "6" with a discounted "9" sends "6", while an
        // empty introductory price sends "9".
        AlbumRequest2.createPaidOrder(TextUtils.isEmpty(product.getIntroductoryPrice()) ? product.getProductDiscountedPrice() : product.getIntroductoryPrice(),
                product.getProductItemId(), new ResultCallback<IOTPaidOrderResult>() {
                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        callback.onError(errorResponse);
                    }

                    @Override
                    public void onSuccess(IOTPaidOrderResult orderResult) {
                        // A null result or an empty order number becomes an ErrorResponse with
                        // code -1, and nothing is cached.
                        if (orderResult == null || TextUtils.isEmpty(orderResult.getXimaOrderNo())) {
                            callback.onError(new ErrorResponse(-1 ,"下单失败"));
                            return;
                        }
                        String orderNo = orderResult.getXimaOrderNo();
                        // Only a non-empty order number is cached, and this happens before the QR
                        // is rendered.
                        orderNoCache.put(product.getProductItemId(), orderNo);
                        buildProductQrCode(orderNo, coupon, callback);
                    }
                });
    }

    @Override
    public void loadSignStatus(ResultCallback<IOTSignStatus> callback) {
        AlbumRequest2.requestSignStatus(callback);
    }

    @Override
    public void loadVipOrderDetail(String orderNo, ResultCallback<IOTPaidOrderDetailResult> callback) {
        AlbumRequest2.requestOrderDetail(orderNo, callback);
    }

    /**
     * The sign QR URL is built from both ids and rendered at the same size; the callback receives
     * only the bitmap, with no order number.
     */
    @Override
    public void loadQrCode(String xtUnionId, String ximaId, ResultCallback<Bitmap> callback) {
        String qrCode = AlbumRequest2.buildSignQrCodeUrl(xtUnionId, ximaId);
        AsyncTaskUtil.execute(new UiBitmapTask<Bitmap>() {
            @Override
            public Bitmap doInIOThread() {
                return QrCodeUtil
                        .createQrCode(qrCode, DimenUtils.getPixelSize(R.dimen.size_160px), DimenUtils.getPixelSize(R.dimen.size_160px));
            }

            @Override
            public void doInUIThread(Bitmap result) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void querySignStatus(String ximaId, String thirdShowAppId, String xtUnionId, ResultCallback<IOTSignStatus> callback) {
        AlbumRequest2.querySignStatus(ximaId, thirdShowAppId, xtUnionId, callback);
    }

    @Override
    public void placeVipOrder(String productId, IOTCouponInfo coupon, ResultCallback<IOTPlaceOrderAndMakePaymentResult> callback) {
        // VIP placement uses pay source 5 and passes no VIP info; the coupon is forwarded.
        AlbumRequest2.placeOrder(5, productId, coupon, null, callback);
    }

    @Override
    public void createVipOrder(String productId, ResultCallback<IOTOrderContextWrapper> callback) {
        // Order creation for VIP also uses pay source 5 and sends no coupon.
        AlbumRequest2.createOrder(5, productId, null, callback);
    }
}
