/*
 * Fetches home-page recommendation cards, and the tracks behind one card, through GET calls on the
 * CarHttpClient singleton. Both methods fill a parameter map and pass it through
 * RequestParams.putNonce and putTimestamp before the call. Each supplies a lambda as the
 * ResponseParser, which parses the response text with Gson against a TypeToken for a List.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.f.time.RequestParams;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardModule;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardRequest {

    /**
     * 获取首页相关推荐模块数据
     */
    public static void getCards(ResultCallback<List<IOTCardModule>> callback) {

        Map<String, String> params = new HashMap<>();
        // card_version is fixed at "2.0"; callers cannot choose another.
        params.put("card_version", "2.0");

        RequestParams.putNonce(params);
        RequestParams.putTimestamp(params);

        CarHttpClient.getInstance().get(ApiUrls.cardsUrl(), params, callback,
                response -> {

                    Type type = new TypeToken<List<IOTCardModule>>() {
                    }.getType();

                    return new Gson().fromJson(response, type);
                });
    }

    /**
     * 获取模块推荐的声音列表
     *
     * @param cardId
     * @param segmentId
     */
    public static void getCardTracks(final long cardId, final long segmentId, final String excludeIds, ResultCallback<List<IOTTrackFull>> callback) {

        Map<String, String> params = new HashMap<>();
        // Ids become strings by concatenation, e.g. cardId 5 and segmentId 2 give "5" and "2".
        // excludeIds is stored as passed, so the caller builds that string.
        params.put("card_id", cardId + "");
        params.put("card_segment_id", segmentId + "");
        params.put("exclude_track_ids", excludeIds);

        RequestParams.putNonce(params);
        RequestParams.putTimestamp(params);

        CarHttpClient.getInstance().get(ApiUrls.cardsTracksUrl(), params, callback,
                response -> {

                    Type type = new TypeToken<List<IOTTrackFull>>() {
                    }.getType();

                    return new Gson().fromJson(response, type);
                });
    }
}
