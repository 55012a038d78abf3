/*
 * Pairs a rendered QR bitmap with the order number its URL was built from; both values are set
 * only by the constructor.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.model;

import android.graphics.Bitmap;

public class ProductQrCode {

    private Bitmap bitmap;
    private String orderNo;

    public ProductQrCode(Bitmap bitmap, String orderNo) {
        this.bitmap = bitmap;
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
