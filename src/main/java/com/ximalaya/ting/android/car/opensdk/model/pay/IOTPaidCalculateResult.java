/*
 * Carries the price recalculated after a coupon or membership discount is chosen, and writes it
 * into an existing order context.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 使用优惠券、会员折扣后的算价结果
 */
public class IOTPaidCalculateResult extends XimaIotDataResponse {

    /**
     * 优惠后应付金额
     */
    @SerializedName("pay_amount")
    private String payAmount;

    /**
     * 把算价结果写回订单上下文
     */
    public void changeIotOrderContext(IOTOrderContext orderContext) {
        // A null context or a missing amount leaves everything unchanged, so the previously shown
        // payable amount stays.
        if (orderContext != null && payAmount != null) {
            orderContext.setPayAmountStr(payAmount);
        }
    }
}
