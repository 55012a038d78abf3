/*
 * Serves two screens, chosen by categoryPage at construction. Without it, loadData fetches the
 * live categories once. With it, loadData starts paging the rooms of the category whose id came
 * from setArguments, and loadMore fetches the following pages. The page, lastPage and loading
 * fields are shared by loadData, loadMore and the callback of loadPage. They must be reset by
 * loadData before any loadMore, so the paging starts from the position the view reports.
 */
package com.ximalaya.ting.android.car.business.module.home.live.presenter;

import android.os.Bundle;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.live.LiveCategoryTypeFragment;
import com.ximalaya.ting.android.car.business.module.home.live.contract.LivePresenter;
import com.ximalaya.ting.android.car.business.module.home.live.model.LiveHomeModel;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveHomePage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTCategoryVo;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播页 presenter：categoryPage 为 false 时加载直播分类，为 true 时按页加载一个分类的直播间
 */
public class LivePresenterImpl extends LivePresenter {

    /** The live player counts the pages it is handed in pages of 10. */
    private static final int PAGE_SIZE = 10;

    private final boolean categoryPage;
    /**
     * Read from the arguments. It stays 0 when no bundle is given.
     */
    private int categoryId;
    /**
     * Number of pages already loaded. The only request site asks for page + 1.
     */
    private int page;
    private boolean lastPage;
    /**
     * True while a page request is in flight. Further loadPage calls are dropped until it is
     * cleared.
     */
    private boolean loading;
    /**
     * The model holds only a weak reference to the callback, so this keeps it alive.
     */
    private ResultCallback<IOTLiveHomePage> pageCallback;

    public LivePresenterImpl(boolean categoryPage) {
        this.categoryPage = categoryPage;
    }

    @Override
    public LiveHomeModel createModel() {
        return new LiveHomeModel();
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        if (arguments != null) {
            categoryId = arguments.getInt(LiveCategoryTypeFragment.KEY_CATEGORY_ID);
        }
    }

    @Override
    public void loadData() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        if (!categoryPage) {
            getModel().loadCategories(new ResultCallback<List<IOTCategoryVo>>() {
                @Override
                public void onSuccess(List<IOTCategoryVo> categories) {
                    if (isViewAttached()) {
                        // A successful null answer becomes an empty list, while an error passes
                        // null, so the view receives different values for the two cases.
                        getView().showCategories(categories == null ? new ArrayList<>() : categories);
                    }
                }

                @Override
                public void onError(ErrorResponse status) {
                    if (isViewAttached()) {
                        getView().showCategories(null);
                    }
                }
            });
            return;
        }
        // Paging starts from the view's position. With 0, the first request is page 1; after it
        // succeeds page is 1, so loadMore asks for page 2. Both flags are reset so an earlier load
        // cannot block this refresh.
        page = getView().getInitialPosition();
        lastPage = false;
        loading = false;
        loadPage(true);
    }

    @Override
    public void loadMore() {
        if (!categoryPage || !isViewAttached()) {
            return;
        }
        // Once the end is reached, the view gets a null list with false and no request is sent.
        if (lastPage) {
            getView().showLiveList(null, false);
            return;
        }
        loadPage(false);
    }

    private void loadPage(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        pageCallback = new ResultCallback<IOTLiveHomePage>() {
            @Override
            public void onSuccess(IOTLiveHomePage data) {
                // Cleared before the attach check, so a detached view still frees the guard for
                // later loads.
                loading = false;
                page++;
                List<IOTLive> lives = data == null || data.getIOTLives() == null ? new ArrayList<>() : data.getIOTLives();
                // The end is reached when the answer is null, is marked as the last page, or holds
                // no rooms. A full page of 10 rooms not marked last keeps loadMore fetching.
                lastPage = data == null || data.getLastPage() || lives.isEmpty();
                if (!isViewAttached()) {
                    return;
                }
                // Only a refresh that returns nothing shows the no-content state. An empty later
                // page just appends nothing.
                if (refresh && lives.isEmpty()) {
                    getView().showNoContent();
                    return;
                }
                getView().showNormalContent();
                getView().showLiveList(lives, refresh);
            }

            @Override
            public void onError(ErrorResponse status) {
                loading = false;
                // A failed refresh shows the network error, and a failed loadMore only ends
                // loading with a null list. page is not incremented, so the same page is asked for
                // next time.
                if (isViewAttached() && refresh) {
                    getView().showNetError();
                } else if (isViewAttached()) {
                    getView().showLiveList(null, false);
                }
            }
        };
        getModel().loadLiveCategory(categoryId, page + 1, PAGE_SIZE, trackReference(new WeakReference<>(pageCallback)));
    }
}
