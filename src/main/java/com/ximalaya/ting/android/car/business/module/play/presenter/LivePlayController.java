/*
 * Keeps a queue of live rooms for the playback screen. The queue, its position and its paging
 * state are read from the shared PlayQueue and written back by saveState. Each navigation call
 * (playNext, playPrevious, appendLives) moves or keeps the index, then runs updateLiveUid, then
 * refreshFollowState, then playCurrent, which binds the room to the view. When few rooms remain
 * ahead, requestLiveList fetches the next page and appendLives adds it. onCreate registers a
 * player listener and a collect listener, and onDestroy removes them; the player listener reloads
 * the queue if another room starts and rebinds the view on other state changes.
 */
package com.ximalaya.ting.android.car.business.module.play.presenter;

import android.util.Log;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.live.LiveCollectFragment;
import com.ximalaya.ting.android.car.business.module.play.contract.LivePlayControllerBase;
import com.ximalaya.ting.android.car.business.module.play.contract.LivePlayView;
import com.ximalaya.ting.android.car.carbusiness.util.LiveClickStats;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveChangeListener;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.business.module.play.contract.LiveRoomSource;
import com.ximalaya.ting.android.car.business.module.play.data.LiveRoomRepository;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.manager.PlayerEventAdapter;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveFansFollow;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveHomePage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放直播专辑从队列播放需要播放下一个控制逻辑及播放相关更新UI的操作
 * 播放时只负责传递IOTLive  IXmPlayerStatusListener实现听第分发事件给view
 */
public class LivePlayController extends LivePlayControllerBase  {


    private XmPlayerManager playerManager;
    private long liveUid;//当前播放的主播uid
    /**
     * Position in lives of the room being played. playNext can park it at lives.size(), so the
     * readers here that index into lives check it first.
     */
    private int index;
    private List<IOTLive> lives;
    private LiveCollectManager collectManager;
    /**
     * Count of pages loaded so far. The next request asks for pageNum + 1, and appendLives adds
     * one for each appended batch.
     */
    private int pageNum;
    /**
     * Category whose pages are requested; the value -1 turns paging off in both playNext and
     * requestLiveList.
     */
    private int categoryId;
    /**
     * True while a page request is in flight, so requestLiveList never starts a second one; both
     * callbacks clear it.
     */
    private boolean loadingPage;
    /**
     * 直播的播放状态事件监听
     */
    PlayerEventAdapter playerListener = new PlayerEventAdapter() {
        @Override
        public void onPlayStateChanged(int what) {
            PlayableModel currentModel = playerManager.getCurrSound();
            // Events for a sound whose kind is not live_flv are ignored here; when there is no
            // current sound, the event is still handled.
            if (currentModel != null && !currentModel.getKind().equals("live_flv")) {
                return;
            }
            if (what == 1) {
                if (currentModel != null && index < lives.size() && lives.get(index).getLiveId() != currentModel.getDataId()) {
                    // another room was started from elsewhere (a card, the car): it is the queue's room now
                    restoreQueue();
                }
                // Passing true also records a click statistic for the room inside playCurrent.
                playCurrent(true);
            } else if (what == 3 || what == 2) {
                // States 2 and 3 rebind the current room with flag 0, the same flag onError uses.
                if (index >= 0 && index < lives.size()) {
                    IOTLive iotLive = lives.get(index);
                    if (ListUtils.isNotEmpty(getView())) {
                        getView().bindLive(iotLive, 0);
                    }
                }
            }
        }

        @Override
        public void onError(int i, int i1) {
            PlayableModel currentModel = playerManager.getCurrSound();
            if (currentModel != null && !currentModel.getKind().equals("live_flv")) {
                return;
            }
            Log.v("YuCollect", "OnError playState");
            if (index >= 0 && index < lives.size()) {
                IOTLive iotLive = lives.get(index);
                if (ListUtils.isNotEmpty(getView())) {
                    getView().bindLive(iotLive, 0);
                }
            }
            // The base handler still runs after the view is rebound.
            super.onError(i, i1);
        }
    };
    // 收藏状态变化时刷新关注状态
    private LiveChangeListener refreshCallback = () -> {
        refreshFollowState();
    };

    public LivePlayController() {
        playerManager = XmPlayerManager.getInstance(AppContext.getContext());
        collectManager = ServiceLocator.get(LiveCollectManager.class);
        // The constructor loads the queue, so the controller starts from whatever PlayQueue holds
        // at that moment.
        restoreQueue();
    }

    /**
     * Overwrites lives, index and both paging fields with PlayQueue's current values. A list that
     * ListUtils.isEmpty reports as empty is replaced by a new ArrayList, so later size checks and
     * appends have a list to work on.
     */
    private void restoreQueue() {
        lives = PlayQueue.getInstance().getLiveList();
        if (ListUtils.isEmpty(lives)) {
            lives = new ArrayList<>();
        }
        index = PlayQueue.getInstance().getIndex();
        categoryId = PlayQueue.getInstance().getPageNumber();
        pageNum = PlayQueue.getInstance().getTotalPages();
    }

    /**
     * 播放下一个
     */
    @Override
    public void playNext() {
        // At the last room with paging off, index is parked at lives.size(), so playCurrent and
        // toggleFollow do nothing afterwards. With paging on, a page is requested and index stays
        // where it is; for example, with 10 rooms at index 9.
        if (index >= lives.size() - 1) {
            if (categoryId == -1) {
                index = lives.size();
                return;
            }
            loadMore();
            return;
        }
        index++;
        updateLiveUid();
        refreshFollowState();
        playCurrent(true);
        // Prefetch: with 10 rooms, moving to index 5 leaves 5 rooms ahead, so the next page is
        // requested. loadingPage stops a second request.
        if (lives.size() - index <= 5) {
            loadMore();
        }
    }

    /**
     * 播放前一个
     */
    @Override
    public void playPrevious() {
        // Decrements first and then undoes a move below 0. In a one-room list, landing on 0 also
        // returns without playing.
        index--;
        if (index < 0 || (index == 0 && lives.size() == 1)) {
            index = 0;
            return;
        }
        updateLiveUid();
        refreshFollowState();
        playCurrent(true);
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public List<IOTLive> getLives() {
        return lives;
    }

    @Override
    public void refreshFollowState() {
        // Asks the model whether the user follows liveUid and sends the answer to the view's
        // collected flag, so liveUid must already belong to the current room.
        DataCallback<IOTLiveFansFollow> callback = new DataCallback<IOTLiveFansFollow>() {
            @Override
            public void onSuccess(IOTLiveFansFollow followResp) {
                if (followResp == null || ListUtils.isEmpty(getView())) {
                    return;
                }
                boolean following = followResp.getFollowing();
                getView().setCollected(following);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtils.showToast("获取订阅状态失败");
            }
        };
        callback.attach(this);
        getModel().queryFollowState(liveUid, callback.build());
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void saveState() {
        // Stores the queue, index and paging fields in PlayQueue so that a later restoreQueue
        // resumes from here.
        PlayQueue.getInstance().reset(lives, index, pageNum,categoryId);
    }

    @Override
    public void toggleFollow() {
        // Makes two round trips: it first fetches the current follow state, then sends its
        // negation to changeFollow. The toggle therefore follows the model's state rather than the
        // view's.
        if (lives == null || index >= lives.size()) {
            return;
        }

        DataCallback<IOTLiveFansFollow> callback = new DataCallback<IOTLiveFansFollow>() {
            @Override
            public void onSuccess(IOTLiveFansFollow followResp) {
                if (followResp == null) {
                    return;
                }
                final boolean wantFollow = !followResp.getFollowing();
                DataCallback<IOTLiveFansFollow> changeCallback = new DataCallback<IOTLiveFansFollow>() {
                    @Override
                    public void onSuccess(IOTLiveFansFollow followResp) {
                        if (followResp == null) {
                            return;
                        }
                        ToastUtils.showToast(wantFollow ? "订阅成功" : "取消订阅成功");
                        // After a change succeeds, the view shows the requested state and an
                        // EmptyHolder event is posted.
                        getView().setCollected(wantFollow);
                        EventBusHelper.post(new LiveCollectFragment.EmptyHolder());
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        ToastUtils.showToast("订阅或取消订阅失败");
                    }
                };
                changeCallback.attach(LivePlayController.this);
                getModel().changeFollow(wantFollow, liveUid, lives.get(index), changeCallback.build());
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtils.showToast("获取订阅状态失败");
            }
        };
        callback.attach(this);
        getModel().queryFollowState(liveUid, callback.build());

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The casts fail at runtime unless PlayerEventAdapter implements IXmPlayerStatusListener.
        // Each add here is paired with a remove in onDestroy.
        playerManager.addPlayerStatusListener((IXmPlayerStatusListener) playerListener);
        collectManager.addListener(refreshCallback);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        playerManager.removePlayerStatusListener((IXmPlayerStatusListener) playerListener);
        collectManager.removeListener(refreshCallback);
    }

    /**
     * liveUid 当前所播放的uid 根据当前index更新
     */
    @Override
    public void updateLiveUid() {
        // Neither liveUid nor the covers change while no view is attached.
        if (index >= lives.size()) {
            return;
        }
        if(ListUtils.isNotEmpty(getView())) {
            liveUid = lives.get(index).getUid();
            ((LivePlayView) getView()).updateCovers(lives);
        }
    }

    public void requestLiveList() {
        // Skips when paging is off or a request is pending. Each request is for page pageNum + 1
        // with a page size of 10; for example, after 2 pages it requests page 3.
        if (categoryId == -1 || loadingPage) {
            return;
        }
        DataCallback<IOTLiveHomePage> callback = new DataCallback<IOTLiveHomePage>() {
            @Override
            public void onSuccess(IOTLiveHomePage result) {
                loadingPage = false;
                List<IOTLive> liveList = result.getIOTLives();
                appendLives(liveList,true);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                loadingPage = false;
                ToastUtils.showToast("加载直播博主信息失败");
            }
        };
        callback.attach(this);
        // The flag is set before the request is made, so it is already up when either callback
        // clears it.
        loadingPage = true;
        getModel().loadLiveCategory(categoryId, (pageNum + 1), 10, callback.toCallback());
    }

    public void loadMore() {
        requestLiveList();
    }

    @Override
    public void playCurrent(boolean isUpdateView) {
        if (index < 0 || index >= lives.size()) {
            return;
        }
        IOTLive iotLive = lives.get(index);
        // liveUid is set before the view check, so follow queries target this room even without a
        // view.
        liveUid = iotLive.getUid();

        if (ListUtils.isEmpty(getView())) {
            return;
        }
        // Status 9 binds with flag 1 when the player is playing and with 0 otherwise; any other
        // status binds with -1.
        if (iotLive.getStatus() == 9) {
            if (PlayerModule.getInstance().isPlaying()) {
                getView().bindLive(iotLive, 1);
            } else {
                getView().bindLive(iotLive, 0);
            }
        } else {
            getView().bindLive(iotLive, -1);
        }
        if (isUpdateView) {
            LiveClickStats.playLive(iotLive.getName(), iotLive.getNickName(), iotLive.getRoomId(), iotLive.getLiveId(), iotLive.getUid(),iotLive.getCoverLarge());
        }
    }

    @Override
    public LiveRoomSource createPresenter() {
        return new LiveRoomRepository();
    }

    @Override
    public int setIndex(int index) {
        // An index at or past the end wraps to 0, and the stored value is returned. Negative
        // values are stored as given.
        if (index >= lives.size()) {
            index = 0;
        }
        this.index = index;
        return index;
    }

    @Override
    public void appendLives(List<IOTLive> iotLive,boolean isPlayNew) {
        // Every appended batch counts as one page, even an empty one. With isPlayNew, the room at
        // the unchanged index is synced again and played.
        if(lives!=null){
            lives.addAll(iotLive);
            pageNum++;
            if(isPlayNew) {
                updateLiveUid();
                refreshFollowState();
                playCurrent(true);
            }
        }
    }

    @Override
    public void onRelease() {

    }
}
