/*
 * Loads the lives of the streamers the logged-in user follows and shows them in the view. The
 * presenter registers followListener with LiveCollectManager in onCreate and removes it in
 * onDestroy, so any follow change in between reloads the list. A playback subscriber makes the
 * attached view redraw its list. loadData, refreshCollectList and follow changes all end in
 * loadCollectList, which needs an attached view before it does anything.
 */
package com.ximalaya.ting.android.car.business.module.home.live.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.live.contract.LiveCollectPresenter;
import com.ximalaya.ting.android.car.business.module.collect.contract.RadioCollectModel;
import com.ximalaya.ting.android.car.business.module.collect.impl.CollectPresenterImpl;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveChangeListener;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayStatusSubscriber;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveDynamicContent;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import java.lang.ref.WeakReference;

/**
 * 直播关注：登录后加载关注主播的直播，关注变化时重新加载
 */
public class LiveCollectPresenterImpl extends LiveCollectPresenter {

    /**
     * Kept as one field, so onDestroy hands removeListener the very object that onCreate added.
     */
    private final LiveChangeListener followListener = this::loadCollectList;
    /**
     * The model holds only a weak reference to the callback, so this keeps it alive.
     */
    private ResultCallback<IOTLiveDynamicContent> livesCallback;

    public LiveCollectPresenterImpl() {
        // Each playback change asks the attached view to redraw, so the rows follow what is now
        // playing.
        lifecycleObservers.add(new PlayStatusSubscriber() {
            @Override
            public void onPlaybackChanged(PlayableModel current, PlayableModel previous) {
                if (isViewAttached()) {
                    getView().refreshList();
                }
            }
        });
    }

    @Override
    public RadioCollectModel createModel() {
        // The collect model is a CollectPresenterImpl used as the RadioCollectModel, and
        // getCollectedLives is called on it.
        return new CollectPresenterImpl();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LiveCollectManager.getInstance().addListener(followListener);
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate, so follow changes stop reaching
        // this presenter once it is destroyed.
        LiveCollectManager.getInstance().removeListener(followListener);
        super.onDestroy();
    }

    @Override
    public void loadData() {
        loadCollectList();
    }

    public void refreshCollectList() {
        loadCollectList();
    }

    @Override
    public void loadCollectList() {
        if (!isViewAttached()) {
            return;
        }
        // A logged-out user has no follows, so the view gets a null list and no request is sent.
        if (!ServiceLocator.get(LoginManager.class).isLogin()) {
            getView().showCollectList(null);
            return;
        }
        // Each call replaces the previous callback, so only the latest request's callback stays
        // strongly held by this presenter.
        livesCallback = new ResultCallback<IOTLiveDynamicContent>() {
            @Override
            public void onSuccess(IOTLiveDynamicContent content) {
                if (isViewAttached()) {
                    // A null answer reaches the view as a null list, the same as the logged-out
                    // case.
                    getView().showCollectList(content == null ? null : content.getIOTLives());
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                if (isViewAttached()) {
                    getView().showErrorState();
                }
            }
        };
        // Only page 1 of the followed lives is requested.
        getModel().getCollectedLives(1, trackReference(new WeakReference<>(livesCallback)));
    }
}
