/*
 * Wraps the pre-order response: Gson fills the nested order context from order_context and the
 * purchase hint text from buy_tips.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 预下单结果：订单上下文与购买提示
 */
public class IOTOrderContextWrapper extends XimaIotDataResponse {

    @SerializedName("order_context")
    private IOTOrderContext orderContext;

    @SerializedName("buy_tips")
    private String buyTips;

    /**
     * Null if the response lacked order_context.
     */
    public IOTOrderContext getOrderContext() {
        return orderContext;
    }

    public String getBuyTips() {
        return buyTips;
    }
}
