/*
 * Models one coupon that is parsed by Gson, passed between Android components as a Parcelable, and
 * rendered for display. getShowValueStr and getShowUnit branch on discountType: RATE shows
 * couponRate in tenths with 折, and anything else shows couponValue with 元, both trimmed by
 * formatNumber. Identity rests on couponId plus promoCode alone. The transient selected flag is
 * skipped by Gson but kept when the coupon is parceled.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠券：折扣券（RATE，按百分比）或代金券（VALUE，减固定金额）
 */
public class IOTCouponInfo implements Parcelable {

    public static final String DISCOUNT_TYPE_RATE = "RATE";
    public static final String DISCOUNT_TYPE_VALUE = "VALUE";
    public static final String SCOPE_VIP = "vip";

    /**
     * Forms the coupon's identity together with promoCode; equals and hashCode use only these two
     * fields.
     */
    @SerializedName("coupon_id")
    private long couponId;

    @SerializedName("promo_code")
    private long promoCode;

    @SerializedName("name")
    private String name;

    /**
     * 使用说明
     */
    @SerializedName("content")
    private String content;

    /**
     * 券面说明，例如使用门槛
     */
    @SerializedName("show_title")
    private String showTitle;

    @SerializedName("discount_type")
    private String discountType;

    /**
     * 折扣，百分比，例如 80 表示 8 折
     */
    @SerializedName("coupon_rate")
    private int couponRate;

    /**
     * 减免金额
     */
    @SerializedName("coupon_value")
    private float couponValue;

    /**
     * 适用范围：vip 为会员购买券，其余为专辑券
     */
    @SerializedName("scope")
    private String scope;

    /**
     * 有效期，单位ms
     */
    @SerializedName("start_time")
    private long startTime;

    @SerializedName("end_time")
    private long endTime;

    /**
     * 服务端推荐的最优券
     */
    @SerializedName("is_optimal")
    private boolean optimal;

    /**
     * 本地状态：选券列表里是否选中
     */
    private transient boolean selected;

    public IOTCouponInfo() {
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public long getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(long promoCode) {
        this.promoCode = promoCode;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public String getDiscountType() {
        return discountType;
    }

    public int getCouponRate() {
        return couponRate;
    }

    public float getCouponValue() {
        return couponValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isOptimal() {
        return optimal;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A null or any other scope counts as an album coupon, because equals is called on the
     * constant.
     */
    public boolean isVipCoupon() {
        return SCOPE_VIP.equals(scope);
    }

    /**
     * 折扣文案，例如 80 显示为 "8"，85 显示为 "8.5"
     */
    public String getCouponRateStr() {
        // Float division by 10f keeps the half step; integer division would turn 85 into 8.
        return formatNumber(couponRate / 10f);
    }

    /**
     * 金额文案，例如 5.0 显示为 "5"，2.5 显示为 "2.5"
     */
    public String getCouponValueStr() {
        return formatNumber(couponValue);
    }

    public String getShowValueStr() {
        // Only an exact RATE match shows the rate. VALUE, null or an unknown type falls back to
        // the amount, matching getShowUnit.
        return DISCOUNT_TYPE_RATE.equals(discountType) ? getCouponRateStr() : getCouponValueStr();
    }

    public String getShowUnit() {
        return DISCOUNT_TYPE_RATE.equals(discountType) ? "折" : "元";
    }

    private static String formatNumber(float number) {
        // A value equal to its long cast has no fraction, so it prints without .0. Otherwise
        // Float's own string form is used, so 2.5 stays 2.5.
        if (number == (long) number) {
            return String.valueOf((long) number);
        }
        return String.valueOf(number);
    }

    /**
     * 券 id 与券码都相同即为同一张券
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IOTCouponInfo)) {
            return false;
        }
        IOTCouponInfo other = (IOTCouponInfo) o;
        // The selected flag and the display fields are ignored, so a coupon stays equal to its
        // copies after its selection changes.
        return couponId == other.couponId && promoCode == other.promoCode;
    }

    @Override
    public int hashCode() {
        // Folds each long's high and low halves the way Long.hashCode does and mixes the two
        // results with 31, so equal couponId and promoCode always give equal hashes.
        return (int) (couponId ^ (couponId >>> 32)) * 31 + (int) (promoCode ^ (promoCode >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly. A new field must be
        // added at the same position in both.
        dest.writeLong(couponId);
        dest.writeLong(promoCode);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(showTitle);
        dest.writeString(discountType);
        dest.writeInt(couponRate);
        dest.writeFloat(couponValue);
        dest.writeString(scope);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        // Booleans are written as the ints 1 or 0 and read back by comparing with 1.
        dest.writeInt(optimal ? 1 : 0);
        // selected is parceled even though it is transient for Gson, so a choice made in a picker
        // survives passing the coupon to another component.
        dest.writeInt(selected ? 1 : 0);
    }

    protected IOTCouponInfo(Parcel in) {
        couponId = in.readLong();
        promoCode = in.readLong();
        name = in.readString();
        content = in.readString();
        showTitle = in.readString();
        discountType = in.readString();
        couponRate = in.readInt();
        couponValue = in.readFloat();
        scope = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        optimal = in.readInt() == 1;
        selected = in.readInt() == 1;
    }

    /**
     * Required by Parcelable. It rebuilds instances through the protected Parcel constructor, and
     * IOTCouponPay uses it to read its coupon list.
     */
    public static final Parcelable.Creator<IOTCouponInfo> CREATOR = new Parcelable.Creator<IOTCouponInfo>() {
        @Override
        public IOTCouponInfo createFromParcel(Parcel source) {
            return new IOTCouponInfo(source);
        }

        @Override
        public IOTCouponInfo[] newArray(int size) {
            return new IOTCouponInfo[size];
        }
    };
}
