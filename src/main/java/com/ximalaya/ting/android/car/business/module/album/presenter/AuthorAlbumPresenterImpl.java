/*
 * Loads an announcer's albums one page at a time over HTTP and hands each page to the view.
 * loadData resets the counter, shows loading and fetches the first page; loadNextPage fetches the
 * following page through the same path. pageIndex is the only state, and it moves forward only
 * when a page arrives.
 */
package com.ximalaya.ting.android.car.business.module.album.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.business.module.album.contract.AuthorAlbumPresenter;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;

import java.util.HashMap;
import java.util.Map;

/**
 * The announcer ("aid" argument) albums, a page at a time from ApiUrls.announcerAlbumsUrl.
 */
public class AuthorAlbumPresenterImpl extends AuthorAlbumPresenter {

    /**
     * Pages loaded so far; the next request asks for page pageIndex + 1.
     */
    private int pageIndex = 0;

    @Override
    public void loadData() {
        // Reset before the request, so a reload asks for page 1 again even after several pages
        // were loaded.
        pageIndex = 0;
        getView().showLoading();
        loadPage(true);
    }

    @Override
    public void loadNextPage() {
        loadPage(false);
    }

    private void loadPage(final boolean refresh) {
        // A missing aid argument is sent as announcer id 0 in the URL.
        Long uid = getSerializableArg("aid");
        Map<String, String> params = new HashMap<>();
        // For example, after two loaded pages pageIndex is 2, so page 3 is requested.
        params.put("page", String.valueOf(pageIndex + 1));
        DataCallback<IOTPage<IOTAlbumFull>> callback = new DataCallback<IOTPage<IOTAlbumFull>>() {
            @Override
            public void onSuccess(IOTPage<IOTAlbumFull> page) {
                // The counter moves only on success, so the next loadNextPage after a failure asks
                // for the same page again.
                pageIndex++;
                getView().showNormalContent();
                // refresh is the flag of the call that started this request: true only from
                // loadData.
                getView().onAlbumsLoaded(page, refresh);
            }

            @Override
            public void onError(ErrorResponse status) {
                // A failed first page is a network error; a failed later page ends the list.
                if (getView().isListEmpty()) {
                    getView().showNetError();
                } else {
                    getView().onAlbumsLoaded(null, false);
                }
            }
        };
        callback.attach(this);
        // Gson parses the response string into a page of albums; the TypeToken keeps the generic
        // element type that a plain class literal would lose.
        CarHttpClient.getInstance().get(ApiUrls.announcerAlbumsUrl(uid == null ? 0 : uid), params, callback.build(),
                response -> new Gson().fromJson(response, new TypeToken<IOTPage<IOTAlbumFull>>() {
                }.getType()));
    }

    @Override
    public BaseModel createModel() {
        // No model: requests go straight to CarHttpClient.
        return null;
    }
}
