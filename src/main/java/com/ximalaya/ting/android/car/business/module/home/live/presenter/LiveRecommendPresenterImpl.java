/*
 * Builds the recommendation row for one live category from a single request for page 1 of SHOWN
 * rooms. Each room becomes a TYPE_LIVE item. When the answer is not the last page, a trailing
 * TYPE_MORE item is added and hasMoreItem reports true. A playback subscriber added in the
 * constructor makes the attached view redraw the row. The last created callback is kept in
 * pageCallback while the request runs.
 */
package com.ximalaya.ting.android.car.business.module.home.live.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.live.contract.LiveRecommendPresenter;
import com.ximalaya.ting.android.car.business.module.home.live.model.LiveHomeModel;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayStatusSubscriber;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.LiveRecommendMulityItem;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveHomePage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个直播分类的推荐：第一页的 10 个直播间（与直播播放器的分页同为每页 10 个），还有更多时末尾加“更多”
 */
public class LiveRecommendPresenterImpl extends LiveRecommendPresenter {

    private static final int SHOWN = 10;

    /**
     * Fixed at construction and used for every request this presenter makes.
     */
    private final int categoryId;
    /**
     * Set only on a non-empty answer. An empty or failed load leaves it as it was.
     */
    private boolean hasMore;
    /**
     * The model holds only a weak reference to the callback, so this keeps it alive.
     */
    private ResultCallback<IOTLiveHomePage> pageCallback;

    public LiveRecommendPresenterImpl(int categoryId) {
        this.categoryId = categoryId;
        // Every playback change redraws the row, so the rows follow what is now playing.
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
    public LiveHomeModel createModel() {
        return new LiveHomeModel();
    }

    @Override
    public boolean hasMoreItem() {
        return hasMore;
    }

    @Override
    public void loadData() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        pageCallback = new ResultCallback<IOTLiveHomePage>() {
            @Override
            public void onSuccess(IOTLiveHomePage data) {
                if (!isViewAttached()) {
                    return;
                }
                // A null answer or a null room list counts as empty.
                List<IOTLive> lives = data == null || data.getIOTLives() == null ? new ArrayList<>() : data.getIOTLives();
                if (lives.isEmpty()) {
                    getView().showNoContent();
                    return;
                }
                // data cannot be null here, because a null answer produced an empty list above and
                // returned.
                hasMore = !data.getLastPage();
                List<LiveRecommendMulityItem> items = new ArrayList<>();
                for (IOTLive live : lives) {
                    items.add(new LiveRecommendMulityItem(LiveRecommendMulityItem.TYPE_LIVE, live));
                }
                // For example, 10 rooms not marked as the last page give 11 items, the last being
                // a TYPE_MORE item with no live.
                if (hasMore) {
                    items.add(new LiveRecommendMulityItem(LiveRecommendMulityItem.TYPE_MORE, null));
                }
                getView().showRecommendList(items, true);
            }

            @Override
            public void onError(ErrorResponse status) {
                if (isViewAttached()) {
                    // An error passes a null list with true, so the view shows no items for this
                    // load.
                    getView().showRecommendList(null, true);
                }
            }
        };
        // Always page 1 with SHOWN rooms, so this presenter never pages further.
        getModel().loadLiveCategory(categoryId, 1, SHOWN, trackReference(new WeakReference<>(pageCallback)));
    }
}
