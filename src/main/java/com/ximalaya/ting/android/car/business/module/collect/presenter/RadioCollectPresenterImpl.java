/*
 * Keeps the signed-in user's collected radios in two ordered lists, pinned and unpinned, and lets
 * the view delete, play or pin entries by one flat position. Flat positions cover topWrappers
 * first and then normalWrappers, so an index below topWrappers.size() is pinned and a larger one
 * is offset by that size. clearReferences fills both lists from the model. After every load, pin
 * or unpin, the combined pinned-then-unpinned list is pushed to RadioCollectModule and to the
 * view. Collect-change events between onCreate and onDestroy trigger a full reload, and playback
 * changes ask the view to redraw.
 */
package com.ximalaya.ting.android.car.business.module.collect.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.collect.contract.RadioCollectPresenter;
import com.ximalaya.ting.android.car.business.module.collect.contract.RadioCollectModel;
import com.ximalaya.ting.android.car.business.module.collect.impl.CollectPresenterImpl;
import com.ximalaya.ting.android.car.carbusiness.cache.CacheUtils;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectEvents;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectListener;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectModule;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectWrapper;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayStatusSubscriber;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import java.util.ArrayList;
import java.util.List;

public class RadioCollectPresenterImpl extends RadioCollectPresenter {
    /**
     * Put into lifecycleObservers by the constructor; it only asks the view to redraw its radios,
     * and only when ListUtils.isNotNull accepts the current view.
     */
    private PlayStatusSubscriber playListener;
    /**
     * Added to radioCollectEvents in onCreate and removed in onDestroy; it ignores both the change
     * type and the radio, and reloads the whole list through clearReferences.
     */
    private RadioCollectListener collectChangeListener;

    /**
     * Pinned entries in display order, at flat positions 0 to size-1; cleared and refilled on each
     * successful load.
     */
    private List<RadioCollectWrapper> topWrappers = new ArrayList<>();
    /**
     * Unpinned entries shown after the pinned ones, so flat position p maps to index p -
     * topWrappers.size() here.
     */
    private List<RadioCollectWrapper> normalWrappers = new ArrayList<>();
    private LoginManager userManager;
    private RadioCollectEvents radioCollectEvents;


    public RadioCollectPresenterImpl() {
        // The returned cache object is discarded.
        CacheUtils.getCache("ting_car_history_data");
        userManager = ServiceLocator.get(LoginManager.class);
        radioCollectEvents = ServiceLocator.get(RadioCollectEvents.class);

        playListener = new PlayStatusSubscriber() {
            @Override
            public void onPlaybackChanged(PlayableModel previous, PlayableModel current) {
                if (ListUtils.isNotNull(getView())) {
                    getView().refreshRadios();
                }
            }
        };

        collectChangeListener = (changeType, radio) -> {
            clearReferences();
        };

        // Only playListener goes into lifecycleObservers; collectChangeListener is registered and
        // removed by hand in onCreate and onDestroy.
        lifecycleObservers.add(playListener);
    }

    @Override
    public void loadData() {
        // The loading state lasts until the load callback shows normal content or a network error;
        // when logged out, clearReferences shows normal content at once.
        getView().showLoading();
        clearReferences();
    }

    @Override
    public boolean clearArguments() {
        // Only reads the model's login state; nothing is cleared.
        return getModel().isLoggedIn();
    }

    @Override
    public void unsubscribeRadio(int position) {
        // Only negative positions are rejected; the caller must keep the position below
        // topWrappers.size() + normalWrappers.size(), or normalWrappers.get fails.
        if (position < 0) {
            return;
        }
        RadioCollectWrapper wrapper = null;
        // Example: with 2 pinned and 3 unpinned entries, position 3 resolves to
        // normalWrappers.get(1).
        if (position < topWrappers.size()) {
            wrapper = topWrappers.get(position);
        } else {
            wrapper = normalWrappers.get(position - topWrappers.size());
        }
        if (wrapper == null) {
            return;
        }

        RadioCollectModel model = getModel();
        IOTRadio radio = wrapper.getRadio();

        // The removal in the callback is by object, not by the original position, so the entry is
        // found even if the lists shifted while the request was running. getIsTop is read at that
        // moment, so the entry is removed from whichever list it is in then.
        RadioCollectWrapper target = wrapper;
        DataCallback<Boolean> callback = new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (isSuccess) {
                    if (target.getIsTop()) {
                        topWrappers.remove(target);
                    } else {
                        normalWrappers.remove(target);
                    }
                    //同步内存数据
                    List<RadioCollectWrapper> result = new ArrayList<>();
                    result.addAll(topWrappers);
                    result.addAll(normalWrappers);
                    RadioCollectModule.getInstance().setCollectList(result);

                    ToastUtils.showToast(R.string.delete_collect_album_success);
                } else {
                    // A false result and onError show the same failure toast and leave both lists
                    // unchanged.
                    ToastUtils.showToast(R.string.delete_collect_album_fail);
                }
            }

            @Override
            public void onError(ErrorResponse e) {
                ToastUtils.showToast(R.string.delete_collect_album_fail);
            }
        };
        callback.attach(this);
        model.deleteCollect(radio, callback.toCallback());
    }

    // Toggles the pinned state of the item; returns true when it is pinned afterwards.
    @Override
    public boolean isRadioSubscribed(int position) {
        // This method checks no lower bound. Any position outside the pinned range, including a
        // negative one, goes to pinItem, which offsets it by topWrappers.size().
        if (position < topWrappers.size()) {
            unpinItem(position);
            return false;
        } else {
            pinItem(position);
            return true;
        }
    }

    @Override
    public void loadRadioPage(int position) {
        if (position < 0) {
            return;
        }
        RadioCollectWrapper wrapper = null;
        if (position < topWrappers.size()) {
            wrapper = topWrappers.get(position);
        } else {
            wrapper = normalWrappers.get(position - topWrappers.size());
        }
        if (wrapper == null) {
            return;
        }
        // Uses the same flat-position lookup as unsubscribeRadio. It starts the radio through
        // AlbumPlayer, then opens the radio player screen.
        AlbumPlayer.playRadio(AppContext.getContext(), wrapper.getRadio());
        FragmentUtils.showRadioPlayer();
    }

    @Override
    public RadioCollectModel createModel() {
        return new CollectPresenterImpl();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Collect-change reloads happen only between this registration and the removal in
        // onDestroy.
        radioCollectEvents.addListener(collectChangeListener);
    }

    @Override
    public void onDestroy() {
        radioCollectEvents.removeListener(collectChangeListener);
        super.onDestroy();
    }

    // Reloads the collected radios, pinned ones first; shows an empty list when not logged in.
    public void clearReferences() {
        // When logged out, no model call is made and both lists keep their contents; only the view
        // is reset.
        if (!userManager.isLogin()) {
            if (ListUtils.isNotNull(getView())) {
                getView().showNormalContent();
                getView().showRadios(null);
            }
            return;
        }


        RadioCollectModel model = getModel();
        DataCallback<List<RadioCollectWrapper>> callback = new DataCallback<List<RadioCollectWrapper>>() {
            @Override
            public void onSuccess(List<RadioCollectWrapper> list) {
                // Both lists are rebuilt from scratch, so the flat positions used elsewhere match
                // this load, and the loaded order is kept within each group. Example: loaded
                // [A(top), B, C(top)] gives pinned [A, C] and unpinned [B], shown as A, C, B.
                topWrappers.clear();
                normalWrappers.clear();
                for (RadioCollectWrapper wrapper : list) {
                    if (wrapper.getIsTop()) {
                        topWrappers.add(wrapper);
                    } else {
                        normalWrappers.add(wrapper);
                    }
                }

                List<RadioCollectWrapper> result = new ArrayList<>();
                result.addAll(topWrappers);
                result.addAll(normalWrappers);
                RadioCollectModule.getInstance().setCollectList(result);
                if (ListUtils.isNotNull(getView())) {
                    getView().showNormalContent();
                    getView().showRadios(result);
                }
            }

            @Override
            public void onError(ErrorResponse e) {
                // On error both lists keep their previous contents. The network-error state and
                // the toast appear only when a view is attached.
                if (ListUtils.isNull(getView())) return;
                getView().showNetError();
                ToastUtils.showToast(R.string.network_error_tip);
            }
        };

        callback.attach(this);
        model.loadCollectedRadios(callback.toCallback());
    }

    /**
     * The unpinned entry moves to the front of normalWrappers, so it shows right after the
     * remaining pinned ones. Example: pinned [A, B] and unpinned [C]; unpinning position 0 gives
     * [B] and [A, C], shown as B, A, C. No model call is made here.
     */
    private void unpinItem(int position) {
        if (position < topWrappers.size()) {
            RadioCollectWrapper wrapper = topWrappers.get(position);
            wrapper.setIsTop(false);
            topWrappers.remove(position);
            normalWrappers.add(0, wrapper);

            List<RadioCollectWrapper> result = new ArrayList<>();
            result.addAll(topWrappers);
            result.addAll(normalWrappers);
            RadioCollectModule.getInstance().setCollectList(result);

            if (ListUtils.isNotNull(getView())) {
                getView().showRadios(result);
            }
        }
    }

    private void pinItem(int position) {
        // Converts the flat position to a normalWrappers index. The entry goes to the front of
        // topWrappers, so the latest pinned entry shows first. Example: pinned [A] and unpinned
        // [B, C]; position 2 gives index 1 (C), then pinned [C, A] and unpinned [B].
        position = position - topWrappers.size();
        RadioCollectWrapper wrapper = normalWrappers.get(position);
        wrapper.setIsTop(true);
        normalWrappers.remove(position);
        topWrappers.add(0, wrapper);

        List<RadioCollectWrapper> result = new ArrayList<>();
        result.addAll(topWrappers);
        result.addAll(normalWrappers);
        RadioCollectModule.getInstance().setCollectList(result);
        if (ListUtils.isNotNull(getView())) {
            getView().showRadios(result);
        }
    }
}
