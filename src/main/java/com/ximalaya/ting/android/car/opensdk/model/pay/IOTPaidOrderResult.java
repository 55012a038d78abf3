/*
 * Holds a placed order's number and lifetime, and decides expiry against a locally recorded
 * receipt time.
 */
package com.ximalaya.ting.android.car.opensdk.model.pay;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 下单结果：订单号与有效时长
 */
public class IOTPaidOrderResult extends XimaIotDataResponse {

    @SerializedName("xima_order_no")
    private String ximaOrderNo;

    /**
     * 订单（支付二维码）有效时长，单位s
     */
    @SerializedName("expire_seconds")
    private long expireSeconds;

    /**
     * 本地收到订单的时间，单位ms
     */
    private transient long createTime;

    public String getXimaOrderNo() {
        return ximaOrderNo;
    }

    /**
     * Call this with System.currentTimeMillis() when the order arrives. createTime is transient,
     * so after parsing it is 0 and isExpire() reports the order as expired.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 从收到订单起超过有效时长即过期
     */
    public boolean isExpire() {
        // Example: expireSeconds 300 gives a 300000 ms window. At 299999 ms after createTime the
        // order is still valid; at 300000 ms it has expired.
        return System.currentTimeMillis() - createTime >= expireSeconds * 1000;
    }
}
