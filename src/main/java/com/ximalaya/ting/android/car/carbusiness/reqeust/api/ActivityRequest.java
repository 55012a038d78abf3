/*
 * Fetches the customised activity list with a parameterless GET through the shared CarHttpClient,
 * parsing the response body as a JSON array into IotCustomizedActivityBean[] before the caller's
 * callback gets it.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.api;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.customActivity.IotCustomizedActivityBean;

import java.util.HashMap;

public class ActivityRequest {

    /**
     * 获取定制活动列表
     */
    public static void getActivities(ResultCallback<IotCustomizedActivityBean[]> callback) {
        // The empty map sends no query parameters; the lambda turns the raw response string into
        // the array.
        CarHttpClient.getInstance().get(ApiUrls.customizedActivitiesUrl(), new HashMap<>(), callback,
                response -> new Gson().fromJson(response, IotCustomizedActivityBean[].class));
    }
}
