/*
 * Reads an order's status code and answers whether it is paid or cancelled, for use while polling.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 订单详情，主要用于轮询支付状态
 */
public class IOTPaidOrderDetailResult extends XimaIotDataResponse {

    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_PAID = 1;
    public static final int STATUS_CANCELLED = 2;

    /**
     * 订单状态：0 待支付，1 已支付，2 已取消
     */
    @SerializedName("status")
    private int status;

    /**
     * Status 0, and any code outside 0 to 2, makes both checks false, so a poller keeps waiting on
     * them.
     */
    public boolean isPaid() {
        return status == STATUS_PAID;
    }

    public boolean isCancelled() {
        return status == STATUS_CANCELLED;
    }
}
