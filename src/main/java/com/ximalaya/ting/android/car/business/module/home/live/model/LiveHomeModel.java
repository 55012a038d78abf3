/*
 * Adds a live category list request to LiveRoomRepository. The live presenters use this same model
 * for the rooms of a category, through the loadLiveCategory it inherits.
 */
package com.ximalaya.ting.android.car.business.module.home.live.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.play.data.LiveRoomRepository;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTCategoryVo;

import java.util.HashMap;
import java.util.List;

/**
 * 直播页数据：直播分类、分类下的直播间（LiveRoomRepository）
 */
public class LiveHomeModel extends LiveRoomRepository {

    /**
     * /live/homepage without a category answers the live categories.
     */
    public void loadCategories(ResultCallback<List<IOTCategoryVo>> callback) {
        // Sends a GET with no query parameters and hands over a converter that parses the response
        // text with Gson. The anonymous TypeToken keeps the List<IOTCategoryVo> element type,
        // which a plain List.class would lose.
        CarHttpClient.getInstance().get(ApiUrls.liveHomepageUrl(), new HashMap<String, String>(), callback,
                response -> new Gson().fromJson(response, new TypeToken<List<IOTCategoryVo>>() {
                }.getType()));
    }
}
