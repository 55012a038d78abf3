/*
 * Holds whether an order accepts coupons and the list of usable coupons. It is parsed by Gson and
 * is parcelable, so it can be passed with its coupons to another component.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 订单可用的优惠券
 */
public class IOTCouponPay implements Parcelable {

    @SerializedName("is_support_coupon")
    private boolean supportCoupon;

    @SerializedName("promo_code_list")
    private ArrayList<IOTCouponInfo> promoCodeList;

    public IOTCouponPay() {
    }

    public boolean isSupportCoupon() {
        return supportCoupon;
    }

    public ArrayList<IOTCouponInfo> getPromoCodeList() {
        return promoCodeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(supportCoupon ? 1 : 0);
        // Each coupon is written through its own writeToParcel. A null list is written as a null
        // marker and read back as null.
        dest.writeTypedList(promoCodeList);
    }

    protected IOTCouponPay(Parcel in) {
        supportCoupon = in.readInt() == 1;
        // Reads the list with IOTCouponInfo.CREATOR and must keep the same order as writeToParcel:
        // the flag first, then the list.
        promoCodeList = in.createTypedArrayList(IOTCouponInfo.CREATOR);
    }

    public static final Parcelable.Creator<IOTCouponPay> CREATOR = new Parcelable.Creator<IOTCouponPay>() {
        @Override
        public IOTCouponPay createFromParcel(Parcel source) {
            return new IOTCouponPay(source);
        }

        @Override
        public IOTCouponPay[] newArray(int size) {
            return new IOTCouponPay[size];
        }
    };
}
