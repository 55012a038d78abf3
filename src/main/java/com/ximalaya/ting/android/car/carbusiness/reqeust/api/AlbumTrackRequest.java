/*
 * Static wrappers for the album and track endpoints. Each method builds a query-parameter map and
 * takes its URL from ApiUrls. It then hands both to the shared CarHttpClient instance, together
 * with the caller's callback and a converter lambda that turns the response text into the
 * callback's type with Gson. Nothing is kept between calls, so the methods can run in any order.
 * Both album-page requests use parseTrackPage, so their pages decode the same way.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTRecommendGuessLike;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumTrackRequest {

    /**
     * 获取猜你喜欢
     */
    public static void getGuessLike(ResultCallback<List<IOTRecommendGuessLike>> callback) {
        // Sent with an empty parameter map. The anonymous TypeToken subclass keeps the List
        // element type, which List.class alone would lose, so Gson builds IOTRecommendGuessLike
        // objects rather than maps.
        CarHttpClient.getInstance().get(ApiUrls.guessLikeUrl(), new HashMap<>(), callback,
                response -> new Gson().fromJson(response, new TypeToken<List<IOTRecommendGuessLike>>() {
                }.getType()));
    }

    /**
     * 获取专辑中包含某条声音的那一页，声音id无效时为第一页
     */
    public static void getAlbumTracks(String trackId, String albumId, ResultCallback<IOTPage<IOTTrackFull>> callback) {
        Map<String, String> params = new HashMap<>();
        // Only track_id goes in the query, because the album is part of the URL built by
        // albumTracksUrlOf.
        params.put("track_id", trackId);
        CarHttpClient.getInstance().get(ApiUrls.albumTracksUrlOf(albumId), params, callback, AlbumTrackRequest::parseTrackPage);
    }

    /**
     * 获取专辑的一页声音，页码从1开始
     */
    public static void getAlbumTracks(long albumId, int pageIndex, boolean isAsc, ResultCallback<IOTPage<IOTTrackFull>> callback) {
        Map<String, String> params = new HashMap<>();
        // pageIndex is sent unchanged, so the first page is 1, not 0. isAsc true gives sort=asc
        // and false gives sort=desc.
        params.put("page", String.valueOf(pageIndex));
        params.put("sort", isAsc ? "asc" : "desc");
        CarHttpClient.getInstance().get(ApiUrls.albumTracksUrl(albumId), params, callback, AlbumTrackRequest::parseTrackPage);
    }

    /**
     * 批量获取声音
     */
    public static void getTracksByIds(List<String> ids, ResultCallback<List<IOTTrackFull>> callback) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.join turns ["12", "34"] into "12,34". An empty list gives an empty ids value.
        params.put("ids", TextUtils.join(",", ids));
        CarHttpClient.getInstance().get(ApiUrls.tracksUrl(), params, callback,
                response -> new Gson().fromJson(response, new TypeToken<List<IOTTrackFull>>() {
                }.getType()));
    }

    /**
     * 获取专辑详情
     */
    public static void getAlbum(long albumId, ResultCallback<IOTAlbumFull> callback) {
        CarHttpClient.getInstance().get(ApiUrls.albumUrl(albumId), new HashMap<>(), callback,
                response -> new Gson().fromJson(response, IOTAlbumFull.class));
    }

    /**
     * Shared by both getAlbumTracks overloads, so a change to the page type here affects both.
     */
    private static IOTPage<IOTTrackFull> parseTrackPage(String response) {
        return new Gson().fromJson(response, new TypeToken<IOTPage<IOTTrackFull>>() {
        }.getType());
    }
}
