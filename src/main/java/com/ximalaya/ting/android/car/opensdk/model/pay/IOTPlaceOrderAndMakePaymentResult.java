/*
 * Holds the unified order number returned when an order is placed and paid in one step with the
 * account balance.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 下单并用喜点支付的结果
 */
public class IOTPlaceOrderAndMakePaymentResult extends XimaIotDataResponse {

    @SerializedName("unified_order_no")
    private String unifiedOrderNo;

    public String getUnifiedOrderNo() {
        return unifiedOrderNo;
    }
}
