/*
 * Fetches pages of album results over HTTP for the category album list. Each loader method builds
 * a query map with params and hands it to load, which adds offset and limit for the page and sends
 * a GET. Gson parses the JSON body into an IOTPage<IOTAlbumPay>. The result goes back through a
 * Reference, so the caller's callback can be collected while the request is pending; the reply is
 * then dropped.
 */
package com.ximalaya.ting.android.car.business.module.home.category.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.category.contract.IAlbumLoader;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Map;

/**
 * 分类下的专辑，按页取：/album-categories/{id}/metadata-albums，关键词用专辑搜索
 */
public class CategoryAlbumModel implements IAlbumLoader {

    public static final int PAGE_SIZE = 20;

    private static void load(String url, Map<String, String> params, int page,
                             final Reference<ResultCallback<IOTPage<IOTAlbumPay>>> reference) {
        // Pages are 1-based, and 0 or a negative page is treated as 1. Example: page 3 gives
        // offset (3-1)*20 = 40 and limit 20; page 0 gives offset 0.
        params.put("offset", String.valueOf((Math.max(page, 1) - 1) * PAGE_SIZE));
        params.put("limit", String.valueOf(PAGE_SIZE));
        CarHttpClient.getInstance().get(url, params, new ResultCallback<IOTPage<IOTAlbumPay>>() {
            @Override
            public void onSuccess(IOTPage<IOTAlbumPay> res) {
                // If the referent has been cleared, for example a weak reference whose owner was
                // collected, the response is ignored without notice.
                ResultCallback<IOTPage<IOTAlbumPay>> callback = reference.get();
                if (callback != null) {
                    callback.onSuccess(res);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                ResultCallback<IOTPage<IOTAlbumPay>> callback = reference.get();
                if (callback != null) {
                    callback.onError(status);
                }
            }
        }, response -> new Gson().fromJson(response, new TypeToken<IOTPage<IOTAlbumPay>>() {
        }.getType()));
    }

    /**
     * Reads its arguments as alternating key/value pairs. A pair with a null value is skipped, so
     * optional query parameters are simply left out, and an unpaired trailing key is ignored.
     * Example: params("sort", null, "filter", "paid") yields {filter=paid}.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return params;
    }

    @Override
    public <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbumsByTag(long categoryId, int page, String tag, R resultCallback) {
        // A null tag leaves the tag parameter out, so the request matches loadAlbums for the same
        // category.
        load(ApiUrls.albumCategoryMetadataUrl(categoryId), params("tag", tag), page, resultCallback);
    }

    @Override
    public <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbums(long id, int page, R resultCallback) {
        load(ApiUrls.albumCategoryMetadataUrl(id), params(), page, resultCallback);
    }

    @Override
    public <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbumsByFilter(long categoryId, String sortType, int page, String filter, R resultCallback) {
        // Either sortType or filter may be null; that parameter is then left out of the query.
        load(ApiUrls.albumCategoryMetadataUrl(categoryId), params("sort", sortType, "filter", filter), page, resultCallback);
    }

    @Override
    public <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbumsBySort(long categoryId, String sortType, int page, R resultCallback) {
        load(ApiUrls.albumCategoryMetadataUrl(categoryId), params("sort", sortType), page, resultCallback);
    }

    @Override
    public <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbumsByKeyword(String keyword, int page, R resultCallback) {
        // Keywords go to the album search endpoint instead of a category URL; offset and limit
        // page through the results the same way.
        load(ApiUrls.searchAlbumsUrl(), params("q", keyword), page, resultCallback);
    }

    @Override
    public <R extends Reference<ResultCallback<IOTPage<IOTAlbumPay>>>> void loadAlbumsDefault(R resultCallback) {
        // Requests the first page for category id 0 with no extra parameters.
        load(ApiUrls.albumCategoryMetadataUrl(0), params(), 1, resultCallback);
    }
}
