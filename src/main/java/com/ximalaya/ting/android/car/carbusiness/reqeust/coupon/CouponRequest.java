/*
 * Claims a coupon for an activity by sending activity_id in a POST. The converter returns the
 * response text unchanged, so the callback receives the server's raw reply instead of a parsed
 * object.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.coupon;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;

import java.util.HashMap;
import java.util.Map;

public class CouponRequest {

    /**
     * 领取活动的优惠券，成功时返回服务端的应答原文
     */
    public static void receiveCoupon(long activityId, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("activity_id", String.valueOf(activityId));
        CarHttpClient.getInstance().post(ApiUrls.allocCustomizedActivityUrl(), params, callback, response -> response);
    }
}
