/*
 * Fetches one live room's details. The id goes to the live-play URL as the live_id parameter, and
 * Gson parses the reply into an IOTLive for the callback.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.api;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.util.HashMap;
import java.util.Map;

public class LiveApi {

    /**
     * 获取直播间详情
     */
    public static void getLiveDetail(long liveId, ResultCallback<IOTLive> callback) {
        Map<String, String> params = new HashMap<>();
        // The long id is sent as decimal text, so 1024 becomes "1024".
        params.put("live_id", String.valueOf(liveId));
        CarHttpClient.getInstance().get(ApiUrls.livePlayUrl(), params, callback,
                response -> new Gson().fromJson(response, IOTLive.class));
    }
}
