/*
 * Keyword search across several content kinds. Every method builds its query through params, which
 * sets q to the keywords and offset to the paging start. It then calls the shared CarHttpClient
 * with a kind-specific URL and a Gson converter for that kind's result. Paged searches decode
 * IOTPage wrappers through TypeToken so the element type survives. searchAll and
 * searchSuggestWords send offset 0 and decode a single object.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchResponse;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchSuggest;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.util.HashMap;
import java.util.Map;

/**
 * 关键词搜索，offset 为分页起点
 */
public class SearchRequest {

    public static void searchAll(String keywords, ResultCallback<IOTSearchResponse> callback) {
        // offset is fixed at 0 because this call takes no paging start; the reply decodes as one
        // IOTSearchResponse.
        CarHttpClient.getInstance().get(ApiUrls.searchChosenUrl(), params(keywords, 0), callback,
                response -> new Gson().fromJson(response, IOTSearchResponse.class));
    }

    public static void searchRadio(String keywords, int offset, ResultCallback<IOTPage<IOTRadio>> callback) {
        CarHttpClient.getInstance().get(ApiUrls.searchRadiosUrl(), params(keywords, offset), callback,
                response -> new Gson().fromJson(response, new TypeToken<IOTPage<IOTRadio>>() {
                }.getType()));
    }

    /**
     * Decoded as a page of IOTTrackFull, the same page type that AlbumTrackRequest uses for album
     * tracks.
     */
    public static void searchTrack(String keywords, int offset, ResultCallback<IOTPage<IOTTrackFull>> callback) {
        CarHttpClient.getInstance().get(ApiUrls.searchTracksUrl(), params(keywords, offset), callback,
                response -> new Gson().fromJson(response, new TypeToken<IOTPage<IOTTrackFull>>() {
                }.getType()));
    }

    public static void searchLive(String keywords, int offset, ResultCallback<IOTPage<IOTLive>> callback) {
        CarHttpClient.getInstance().get(ApiUrls.searchLivesUrl(), params(keywords, offset), callback,
                response -> new Gson().fromJson(response, new TypeToken<IOTPage<IOTLive>>() {
                }.getType()));
    }

    /**
     * 只搜付费专辑
     */
    public static void searchPaidAlbum(String keywords, int offset, ResultCallback<IOTPage<IOTAlbumPay>> callback) {
        Map<String, String> params = params(keywords, offset);
        // Added after params, so the request carries q, offset and paid=true. params returns a
        // fresh HashMap on each call, so this extra entry never leaks into other searches.
        params.put("paid", "true");
        CarHttpClient.getInstance().get(ApiUrls.searchAlbumsUrl(), params, callback,
                response -> new Gson().fromJson(response, new TypeToken<IOTPage<IOTAlbumPay>>() {
                }.getType()));
    }

    public static void searchUsers(String keywords, int offset, ResultCallback<IOTPage<IOTAnnouncer>> callback) {
        CarHttpClient.getInstance().get(ApiUrls.searchUsersUrl(), params(keywords, offset), callback,
                response -> new Gson().fromJson(response, new TypeToken<IOTPage<IOTAnnouncer>>() {
                }.getType()));
    }

    /**
     * 输入中的联想词
     */
    public static void searchSuggestWords(String keywords, ResultCallback<IOTSearchSuggest> callback) {
        // Like searchAll, this sends offset 0 because the method has no paging argument.
        CarHttpClient.getInstance().get(ApiUrls.searchSuggestWordsUrl(), params(keywords, 0), callback,
                response -> new Gson().fromJson(response, IOTSearchSuggest.class));
    }

    /**
     * Builds a new mutable map on every call so callers may add entries. An offset of 20 is sent
     * as the text "20", and null keywords are stored as a null value for q.
     */
    private static Map<String, String> params(String keywords, int offset) {
        Map<String, String> params = new HashMap<>();
        params.put("q", keywords);
        params.put("offset", String.valueOf(offset));
        return params;
    }
}
