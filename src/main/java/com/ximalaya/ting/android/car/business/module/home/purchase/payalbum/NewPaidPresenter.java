/*
 * Loads the albums the user bought one page at a time, starting from page 1. loadData restarts
 * from page 1 and raises generation, so answers from earlier loads are ignored. clearArguments
 * asks for the next page unless one is already loading. page, loading and generation are shared
 * between these calls and the request callbacks, and a login or logout restarts the list.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.payalbum;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.AlbumListModel;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.AlbumListPresenter;
import com.ximalaya.ting.android.car.business.module.home.purchase.model.AlbumRepository;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginListener;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

import java.util.List;

/**
 * The albums the user bought, page by page from page 1. Logged out, the list stays empty and the
 * page asks for a login; a login or logout loads it again.
 */
public class NewPaidPresenter extends AlbumListPresenter {

    private final LoginManager loginManager = ServiceLocator.get(LoginManager.class);
    /**
     * The last page loaded.
     */
    private int page = 0;
    /**
     * A page request is waiting; while this is set, clearArguments asks for nothing more.
     */
    private boolean loading = false;
    /**
     * Raised by each loadData; answers tagged with an older value are dropped.
     */
    private int generation = 0;

    public NewPaidPresenter() {
        lifecycleObservers.add(new LoginListener() {
            @Override
            public void onLogin(LoginInfoModel loginInfo) {
                reload();
            }

            @Override
            public void onLogout(LoginInfoModel oldInfo) {
                reload();
            }
        });
    }

    private void reload() {
        if (isViewAttached() && getView().canUpdateUi()) {
            loadData();
        }
    }

    @Override
    public AlbumListModel createModel() {
        return new AlbumRepository();
    }

    @Override
    public void loadData() {
        page = 0;
        generation++;
        // Logged out, the view gets a null list marked as first page and ended, and no request is
        // made.
        if (!clearReferences()) {
            getView().showAlbums(null, true, true);
            return;
        }
        getView().showLoading();
        loadPage();
    }

    /**
     * Whether the user is logged in.
     */
    @Override
    public boolean clearReferences() {
        return loginManager.isLogin();
    }

    /**
     * Loads the next page.
     */
    @Override
    public void clearArguments() {
        if (!loading && clearReferences()) {
            // Needs a login and no request in flight, so fast scrolling can't ask for the same
            // page twice.
            loadPage();
        }
    }

    private void loadPage() {
        final int next = page + 1;
        // The request's generation is captured: if loadData runs first, say generation 1 becoming
        // 2 on logout, the page-2 answer tagged 1 is ignored.
        final int gen = generation;
        loading = true;
        DataCallback<List<IOTAlbumFull>> callback = new DataCallback<List<IOTAlbumFull>>() {
            @Override
            public void onSuccess(List<IOTAlbumFull> albums) {
                if (gen != generation) {
                    return;
                }
                loading = false;
                page = next;
                // The second argument is true only for page 1; the third marks the end when the
                // page is null or empty.
                getView().showAlbums(albums, next == 1, albums == null || albums.isEmpty());
            }

            @Override
            public void onError(ErrorResponse error) {
                if (gen != generation) {
                    return;
                }
                // page is not advanced on error, so the next request asks for the same page again.
                loading = false;
                getView().showNetError();
            }
        };
        callback.attach(this);
        getModel().loadAlbums(next, callback.build());
    }
}
