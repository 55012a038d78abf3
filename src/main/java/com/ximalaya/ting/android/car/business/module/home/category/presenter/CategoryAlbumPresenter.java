/*
 * Drives the paged album list of one category. loadData, or a refresh, resets to page 1, and
 * loadMore asks for the current page. The arguments supply the category id and whether only paid
 * albums are wanted; paid switches the request to the "paid" filter. A loading flag allows one
 * request at a time. The callback is kept in a field because the model sees it only through a weak
 * reference.
 */
package com.ximalaya.ting.android.car.business.module.home.category.presenter;

import android.os.Bundle;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.category.CategoryHostFragmentH;
import com.ximalaya.ting.android.car.business.module.home.category.contract.AlbumLoadPresenter;
import com.ximalaya.ting.android.car.business.module.home.category.contract.IAlbumLoader;
import com.ximalaya.ting.android.car.business.module.home.category.model.CategoryAlbumModel;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类专辑列表：按页加载，付费分类只取付费专辑
 */
public class CategoryAlbumPresenter extends AlbumLoadPresenter {

    private long categoryId;
    private boolean paid;
    /**
     * Next page to request, 1-based. It advances after each successful reply except an empty first
     * page.
     */
    private int page = 1;
    /**
     * While true, load returns at once, so overlapping calls are dropped rather than queued.
     */
    private boolean loading;
    /**
     * The model holds only a weak reference to the callback, so this keeps it alive.
     */
    private ResultCallback<IOTPage<IOTAlbumPay>> pageCallback;

    @Override
    public IAlbumLoader createModel() {
        return new CategoryAlbumModel();
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        if (arguments != null) {
            // Read with getInt and widened into the long field.
            categoryId = arguments.getInt(CategoryHostFragmentH.KEY_CATEGORY_ID);
            paid = arguments.getBoolean(CategoryHostFragmentH.KEY_PAID);
        }
    }

    @Override
    public void loadData() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        page = 1;
        load();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            loadData();
        }
    }

    public void loadMore() {
        load();
    }

    private void load() {
        if (loading) {
            return;
        }
        loading = true;
        // Captured so the callback judges the page it asked for, even if page changes before the
        // reply arrives.
        final int requestPage = page;
        pageCallback = new ResultCallback<IOTPage<IOTAlbumPay>>() {
            @Override
            public void onSuccess(IOTPage<IOTAlbumPay> result) {
                loading = false;
                if (!isViewAttached()) {
                    return;
                }
                List<IOTAlbumPay> items = result == null || result.getItems() == null ? new ArrayList<>() : result.getItems();
                if (requestPage == 1 && items.isEmpty()) {
                    getView().showEmptyView();
                    return;
                }
                // Example: offset 20, 20 items and total 40 give 40 >= 40, so there are no more
                // pages. An empty later page also ends paging.
                boolean noMore = items.isEmpty() || result.getOffset() + items.size() >= result.getTotal();
                page = requestPage + 1;
                getView().showNormalContent();
                // requestPage > 1 marks the items as a following page rather than the first.
                getView().showAlbums(items, noMore, requestPage > 1);
            }

            @Override
            public void onError(ErrorResponse status) {
                loading = false;
                // A failed later page leaves the view as it is; only a failed first page shows the
                // network error.
                if (isViewAttached() && requestPage == 1) {
                    getView().showNetError();
                }
            }
        };
        WeakReference<ResultCallback<IOTPage<IOTAlbumPay>>> reference = trackReference(new WeakReference<>(pageCallback));
        if (paid) {
            // The sort is passed as null, and the model's params leaves it out of the request.
            getModel().loadAlbumsByFilter(categoryId, null, requestPage, "paid", reference);
        } else {
            getModel().loadAlbums(categoryId, requestPage, reference);
        }
    }
}
