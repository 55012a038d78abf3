/*
 * Holds the pre-order context that is nested under order_context in IOTOrderContextWrapper: the
 * original total, the payable amount text, the balance, coupon and membership data, and the line
 * items. Only payAmountStr is mutable. A later price calculation overwrites it in place through
 * IOTPaidCalculateResult.changeIotOrderContext, while every other field keeps the server's value.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponPay;

import java.util.List;

/**
 * 预下单得到的订单上下文：金额、喜点余额、可用优惠券和会员折扣
 */
public class IOTOrderContext {

    /**
     * 订单原价（喜点）
     */
    @SerializedName("total_amount")
    private float totalAmount;

    /**
     * 实际应付金额
     */
    @SerializedName("pay_amount_str")
    private String payAmountStr;

    @SerializedName("xi_balance_amount")
    private String xiBalanceAmount;

    @SerializedName("coupon_info")
    private IOTCouponPay couponInfo;

    @SerializedName("vip_info")
    private IOTPrepareVipInfo vipInfo;

    @SerializedName("order_item_list")
    private List<OrderItem> orderItemList;

    public float getTotalAmount() {
        return totalAmount;
    }

    public String getPayAmountStr() {
        return payAmountStr;
    }

    /**
     * Called when a recalculated price arrives. totalAmount is left unchanged, so the original
     * price and the new payable amount are both still available.
     */
    public void setPayAmountStr(String payAmountStr) {
        this.payAmountStr = payAmountStr;
    }

    public String getXiBalanceAmount() {
        return xiBalanceAmount;
    }

    public IOTCouponPay getCouponInfo() {
        return couponInfo;
    }

    public IOTPrepareVipInfo getVipInfo() {
        return vipInfo;
    }

    public List<OrderItem> getOrderItemList() {
        return orderItemList;
    }

    /**
     * 订单中的一项商品
     */
    public static class OrderItem {

        @SerializedName("unit_price")
        private String unitPrice;

        public String getUnitPrice() {
            return unitPrice;
        }
    }
}
