/*
 * Wraps three subscription and listening-stats endpoints as calls on the shared CarHttpClient.
 * Each one builds its parameter map, takes its URL from ApiUrls and passes a lambda that parses
 * the response string with a new Gson into the expected model for the callback. The two reads use
 * GET; clearing an album's update count uses POST.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.api;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.IOTPostResponse;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumUpdateInfo;
import com.ximalaya.ting.android.car.opensdk.model.user.IOTUserListenLoginTime;

import java.util.HashMap;
import java.util.Map;

public class AlbumRequest {

    /**
     * 获取有更新的订阅专辑
     */
    public static void getAlbumUpdateInfo(ResultCallback<IOTAlbumUpdateInfo> callback) {
        CarHttpClient.getInstance().get(ApiUrls.unreadAlbumsUrl(), new HashMap<>(), callback,
                response -> new Gson().fromJson(response, IOTAlbumUpdateInfo.class));
    }

    /**
     * 清除订阅专辑的更新数
     */
    public static void clearAlbumUpdate(long albumId, ResultCallback<IOTPostResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // The album id goes under the id key as its decimal string, so 123 is sent as "123".
        params.put("id", String.valueOf(albumId));
        CarHttpClient.getInstance().post(ApiUrls.subscribeResetUrl(), params, callback,
                response -> new Gson().fromJson(response, IOTPostResponse.class));
    }

    /**
     * 获取收听时长与登录天数
     */
    public static void getListenLoginTime(ResultCallback<IOTUserListenLoginTime> callback) {
        CarHttpClient.getInstance().get(ApiUrls.listenTimeAndLoginDaysUrl(), new HashMap<>(), callback,
                response -> new Gson().fromJson(response, IOTUserListenLoginTime.class));
    }
}
