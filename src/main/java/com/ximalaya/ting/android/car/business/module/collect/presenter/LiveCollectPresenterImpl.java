/*
 * Keeps the followed-live tab. On loadData and on every LiveCollectManager change, it reads the
 * pinned-anchor map from the local cache. While logged in, it then fetches the followed lives
 * through CollectPresenterImpl and splits them into pinned and normal lists, shown one after the
 * other. Pin toggles and unfollowing edit those two lists by view position and write the pinned
 * map back to the cache while logged in. Opening an entry plays only the entries whose status is
 * 9, in display order. A play-status subscriber added in the constructor redraws the list whenever
 * the playing sound changes.
 */
package com.ximalaya.ting.android.car.business.module.collect.presenter;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.storage.LocalCache;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.collect.contract.LiveCollectPresenter;
import com.ximalaya.ting.android.car.business.module.collect.contract.LiveCollectView;
import com.ximalaya.ting.android.car.business.module.collect.contract.RadioCollectModel;
import com.ximalaya.ting.android.car.business.module.collect.impl.CollectPresenterImpl;
import com.ximalaya.ting.android.car.business.module.home.live.LiveCollectFragment;
import com.ximalaya.ting.android.car.carbusiness.cache.CacheUtils;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveChangeListener;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayStatusSubscriber;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveDynamicContent;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveFansFollow;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LiveCollectPresenterImpl extends LiveCollectPresenter {

    /**
     * Pinned anchor uids, each mapped to its play count at save time; only the keys decide
     * pinning.
     */
    private LinkedHashMap<Long, Long> topLiveMap;

    /**
     * The view shows topLives then normalLives. So position p means topLives[p] below
     * topLives.size(), else normalLives[p - topLives.size()].
     */
    private List<IOTLive> topLives = new ArrayList<>();
    private List<IOTLive> normalLives = new ArrayList<>();

    private LocalCache historyCache = CacheUtils.getCache("ting_car_history_data");

    private LoginManager userManager = ServiceLocator.get(LoginManager.class);
    private LiveCollectManager liveCollectManager = ServiceLocator.get(LiveCollectManager.class);

    /**
     * Redraws the list on every sound switch while a view is attached.
     */
    private PlayStatusSubscriber playStateListener = new PlayStatusSubscriber() {
        @Override
        public void onSoundSwitch(PlayableModel oldSound, PlayableModel newSound) {
            if (ListUtils.isNotNull(getView())) {
                getView().refreshLives();
            }
        }
    };


    public LiveCollectPresenterImpl() {
        // Added once per instance, at construction, to the base class's lifecycleObservers list.
        lifecycleObservers.add(playStateListener);
    }

    /**
     * Moves the normal entry at view position index to the head of the pinned list, marks it
     * pinned and saves. With 2 pinned, index 3 takes normalLives[1]; the index is assumed to lie
     * in the normal part.
     */
    private void unpinLive(int index) {
        int position = index - topLives.size();
        IOTLive live = normalLives.get(position);
        live.setIsTop(true);
        normalLives.remove(position);
        topLives.add(0, live);
        saveTopLives();
        List<IOTLive> lives = new ArrayList<>();
        lives.addAll(topLives);
        lives.addAll(normalLives);
        if (ListUtils.isNotNull(getView())) {
            ((LiveCollectView) getView()).showMoreLives(lives);
        }
    }


    /**
     * Logged out, no cached JSON is read, and a null parse result becomes an empty map. The fetch
     * in clearArguments follows in every case.
     */
    private void loadTopLiveMap() {
        String json = clearReferences() ? historyCache.getString("key_top_live_hash_map_logined") : "";
        topLiveMap = (LinkedHashMap<Long, Long>) JsonUtils.fromJson(json, new TypeToken<LinkedHashMap<Long, Long>>() {
        }.getType());
        if (topLiveMap == null) {
            topLiveMap = new LinkedHashMap<>();
        }
        clearArguments();
    }

    /**
     * Rebuilds the map from topLives in list order, so uids no longer pinned drop out; the cache
     * is written only while logged in.
     */
    private synchronized void saveTopLives() {
        topLiveMap.clear();
        for (IOTLive currentLive : topLives) {
            topLiveMap.put(currentLive.getUid(), currentLive.getPlayCount());
        }
        String json = JsonUtils.toJson(topLiveMap);
        if (clearReferences()) {
            historyCache.putString("key_top_live_hash_map_logined", json);
        }
    }

    @Override
    public void loadData() {
        getView().showLoading();
        loadTopLiveMap();
    }

    @Override
    public void clearArguments() {
        // Logged out, no request is made: the view gets normal content with a null list.
        if (userManager.isLogin()) {
            RadioCollectModel model = (RadioCollectModel) getModel();
            DataCallback<IOTLiveDynamicContent> callback = new DataCallback<IOTLiveDynamicContent>() {
                @Override
                public void onSuccess(IOTLiveDynamicContent content) {
                    // A null-like reply returns before anything changes, so both lists and the
                    // view keep their previous state.
                    if (ListUtils.isNull(content)) {
                        return;
                    }
                    normalLives.clear();
                    topLives.clear();
                    for (IOTLive live : content.getIOTLives()) {
                        // A null entry is skipped; entries after it are still shown.
                        if (live == null) {
                            continue;
                        }
                        // The map is not saved after this split, so a uid stays in it even when
                        // its live is not returned.
                        if (topLiveMap.containsKey(live.getUid())) {
                            live.setIsTop(true);
                            topLives.add(live);
                        } else {
                            live.setIsTop(false);
                            normalLives.add(live);
                        }
                    }
                    List<IOTLive> adapterContent = new ArrayList<>();
                    adapterContent.addAll(topLives);
                    adapterContent.addAll(normalLives);
                    if (ListUtils.isNotNull(getView())) {
                        getView().showNormalContent();
                        ((LiveCollectView) getView()).showLives(adapterContent);
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    // The toast shows even when the view is gone; only the error state needs the
                    // view.
                    ToastUtils.showToast(R.string.network_error_tip);
                    if (ListUtils.isNull(getView())) {
                        return;
                    }
                    getView().showNetError();
                }
            };
            callback.attach(this);
            model.getCollectedLives(1, callback.toCallback());
        } else {
            if (getView() != null) {
                getView().showNormalContent();
                ((LiveCollectView) getView()).showLives(null);
            }
        }
    }

    @Override
    public boolean clearReferences() {
        // Login state as the model reports it; this gates both reading and writing the pinned
        // cache.
        return getModel().isLoggedIn();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on, each LiveCollectManager change reruns loadTopLiveMap and with it the whole
        // fetch.
        liveCollectManager.addListener(liveCollectListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        liveCollectManager.removeListener(liveCollectListener);
    }

    /**
     * Moves the pinned entry at view position index to the head of the normal list, marks it
     * unpinned and saves; an index past the pinned part does nothing.
     */
    private void pinLive(int index) {
        if (index < topLives.size()) {
            IOTLive target = topLives.get(index);
            target.setIsTop(false);
            topLives.remove(index);
            normalLives.add(0, target);
            saveTopLives();
            List<IOTLive> content = new ArrayList<>();
            content.addAll(topLives);
            content.addAll(normalLives);
            if (ListUtils.isNotNull(getView())) {
                ((LiveCollectView) getView()).showMoreLives(content);
            }
        }
    }

    @Override
    public void unsubscribeLive(int select) {
        // Negative positions are ignored, and the lists change only after the server answers with
        // a non-null follow result.
        if (select < 0) {
            return;
        }
        IOTLive target = null;
        if (select < topLives.size()) {
            target = topLives.get(select);
        } else {
            int position = select - topLives.size();
            target = normalLives.get(position);
        }
        if (target == null) {
            return;
        }
        RadioCollectModel model = (RadioCollectModel) getModel();
        long liveId = target.getUid();
        IOTLive finalTarget = target;
        DataCallback<IOTLiveFansFollow> callback = new DataCallback<IOTLiveFansFollow>() {
            @Override
            public void onSuccess(IOTLiveFansFollow content) {
                // A null result leaves the lists, the map and the view untouched, and shows no
                // toast.
                if (content == null) return;
                if (finalTarget.getIsTop()) {
                    topLives.remove(finalTarget);
                    saveTopLives();
                } else {
                    normalLives.remove(finalTarget);
                }
                ToastUtils.showToast(R.string.delete_collect_album_success);
                // Posted through EventBusHelper after every successful unfollow.
                EventBusHelper.post(new LiveCollectFragment.EmptyHolder());
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtils.showToast(R.string.delete_collect_album_fail);
            }
        };
        callback.attach(this);
        // Sends follow=false for the anchor's uid, along with the live itself.
        model.setLiveFollow(false, liveId, target, callback.toCallback());
    }

    @Override
    public boolean isLiveSubscribed(int select) {
        // Toggles pinning and returns the new state: a pinned position goes through pinLive and
        // gives false, any other goes through unpinLive and gives true.
        if (select < topLives.size()) {
            pinLive(select);
            return false;
        } else {
            unpinLive(select);
            return true;
        }
    }


    @Override
    public void loadLivePage(int select) {
        if (select < 0) {
            return;
        }
        IOTLive target = null;
        if (select < topLives.size()) {
            target = topLives.get(select);
        } else {
            int position = select - topLives.size();
            target = normalLives.get(position);
        }
        if (target == null) {
            return;
        }

        // Only an entry whose status equals 9 can start playback; any other status shows a toast
        // and returns.
        int liveStreamStatus = 9;
        if (target.getStatus() != liveStreamStatus) {
            ToastUtils.showToast("该主播没有正在进行的直播哦");
            return;
        }
        List<IOTLive> liveList = new ArrayList<>();
        // The playlist holds the playing lives in the order shown, pinned ones first.
        List<IOTLive> ALiveList = new ArrayList<>(topLives);
        ALiveList.addAll(normalLives);
        int realSelect = 0;
        // realSelect is the target's index among the status-9 entries, matched by identity. For
        // display order A(9), B(other), C(9) with target C, liveList is [A, C] and realSelect is
        // 1.
        for (int i = 0; i < ALiveList.size(); i++) {
            IOTLive item = ALiveList.get(i);
            if (item != null && item.getStatus() == liveStreamStatus) {
                liveList.add(item);
                if (item == target) {
                    realSelect = liveList.size() - 1;
                }
            }
        }
        if (liveList.isEmpty()) {
            ToastUtils.showToast("该主播没有正在进行的直播哦");
            return;
        }
        FragmentUtils.playLiveList(liveList, realSelect, 1, -1, true);
    }


    @Override
    public RadioCollectModel createModel() {
        return new CollectPresenterImpl();
    }


    /**
     * Each change notice reloads the pinned map and then refetches the list; onCreate adds this
     * listener and onDestroy removes it.
     */
    private LiveChangeListener liveCollectListener = this::loadTopLiveMap;
}
