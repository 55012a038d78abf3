/*
 * Loads live rooms for the screen one page at a time through LiveRoomRepository, always requesting
 * the page after the view's current one. Each result goes to the view together with a last-page
 * flag. A category request passes on the server's lastPage flag, while the hot-lives request
 * always reports the list as complete. A player-status listener is added in onCreate and removed
 * in onDestroy, and it refreshes the view's list whenever the play state changes.
 */
package com.ximalaya.ting.android.car.business.module.play.presenter;

import android.util.Log;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.play.contract.LiveCategoryPresenterBase;
import com.ximalaya.ting.android.car.business.module.play.contract.LiveRoomSource;
import com.ximalaya.ting.android.car.business.module.play.data.LiveRoomRepository;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.manager.PlayerEventAdapter;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveDynamicContent;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveHomePage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import java.util.List;

/**
 * Lists lives for one category in pages of 10. A categoryType of -1 loads hot lives instead.
 */
public class LiveCategoryPresenter extends LiveCategoryPresenterBase {
    /**
     * -1 is only the field's initial value; the constructor always overwrites it with its
     * argument.
     */
    private int categoryType = -1;
    /**
     * Fetched once when the object is built and used for both registering and removing the
     * listener.
     */
    private XmPlayerManager playerManager = XmPlayerManager.getInstance(AppContext.getContext());

    public LiveCategoryPresenter(int categoryType) {
        this.categoryType = categoryType;
    }

    @Override
    public void loadData() {
        loadNextPage();
    }

    public void loadNextPage() {
        // Nothing loads without a view, because the next page number comes from the view's current
        // page. A current page of 2 requests page 3.
        if (ListUtils.isNotEmpty(getView())) {
            loadPage(getView().getCurrentPage() + 1);
        }
    }

    public void loadPage(int nextPage) {
        if (categoryType != -1) {
            Log.v("DevCollect", "getLiveCategoryVoContract:categoryType:" + categoryType + ",curPage:" + nextPage);
            DataCallback<IOTLiveHomePage> callback = new DataCallback<IOTLiveHomePage>() {
                @Override
                public void onSuccess(IOTLiveHomePage data) {
                    if (ListUtils.isNotEmpty(getView())) {
                        List<IOTLive> lives = data.getIOTLives();
                        // The response's lastPage flag tells the view whether more pages remain.
                        boolean lastPage = data.getLastPage();
                        getView().onDataLoaded(lives, lastPage);
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    // A failure only shows a toast; the view is not told that the load failed.
                    ToastUtils.showToast("获取直播分类信息失败");
                }
            };
            callback.attach(this);
            getModel().loadLiveCategory(categoryType, nextPage, 10, callback.toCallback());
        } else {
            DataCallback<IOTLiveDynamicContent> callback = new DataCallback<IOTLiveDynamicContent>() {
                @Override
                public void onSuccess(IOTLiveDynamicContent data) {
                    if (ListUtils.isNotEmpty(getView())) {
                        List<IOTLive> lives = data.getIOTLives();
                        // Hot lives come in a single response, so lastPage is fixed at true.
                        boolean lastPage = true;
                        getView().onDataLoaded(lives, lastPage);
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    ToastUtils.showToast("获取直播分类信息失败");
                }
            };
            callback.attach(this);
            // nextPage is not used on this path. categoryType, which is always -1 here, is passed
            // through.
            getModel().loadHotLives(categoryType, callback.toCallback());
        }

    }

    @Override
    public LiveRoomSource createDataSource() {
        return new LiveRoomRepository();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        playerManager.addPlayerStatusListener((IXmPlayerStatusListener) statusListener);
    }

    @Override
    public void onDestroy() {
        playerManager.removePlayerStatusListener((IXmPlayerStatusListener) statusListener);
        super.onDestroy();
    }

    @Override
    public void onDetach() {

    }

    /**
     * Handles only play-state changes, refreshing the view's list when a view is attached.
     */
    PlayerEventAdapter statusListener = new PlayerEventAdapter() {

        @Override
        public void onPlayStateChanged(int newState) {
            if (ListUtils.isNotEmpty(getView())) {
                getView().refreshList();
            }
        }
    };
}
