/*
 * A list item that is either a coupon or a title with a number of coupons; which constructor is
 * used decides the type.
 */
package com.ximalaya.ting.android.car.business.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;

/**
 * 领券弹框列表的一项：优惠券（类型 1）或标题（类型 2，带券的张数）
 */
public class CouponReceiveMulityItem implements MultiItemEntity {

    public static final int TYPE_COUPON = 1;
    public static final int TYPE_TITLE = 2;

    private final int itemType;
    private IOTCouponInfo iotCouponInfo;
    private int size;

    /**
     * Coupon items leave size at 0.
     */
    public CouponReceiveMulityItem(IOTCouponInfo iotCouponInfo) {
        this.itemType = TYPE_COUPON;
        this.iotCouponInfo = iotCouponInfo;
    }

    /**
     * Title items keep a null coupon, so getIotCouponInfo returns null for them and getItemType
     * tells the two kinds apart.
     */
    public CouponReceiveMulityItem(int size) {
        this.itemType = TYPE_TITLE;
        this.size = size;
    }

    public IOTCouponInfo getIotCouponInfo() {
        return iotCouponInfo;
    }

    public int getSize() {
        return size;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
