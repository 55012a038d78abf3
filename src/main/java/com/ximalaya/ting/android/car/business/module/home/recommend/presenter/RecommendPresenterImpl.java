/*
 * Drives the recommend screen. refresh() turns the card modules from RecommendModelImpl into one
 * flat list of RecommendMulityItem for the view, and the load methods start playback of a card's
 * tracks, an album or a live room. Every callback checks isViewAttached() before it touches the
 * view, so an answer that arrives after detach can still toast or play but leaves the view alone.
 * A PlayStatusSubscriber added in the constructor asks the view to refreshCards on each playback
 * change.
 */
package com.ximalaya.ting.android.car.business.module.home.recommend.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.model.RecommendMulityItem;
import com.ximalaya.ting.android.car.business.module.home.recommend.contract.RecommendModel;
import com.ximalaya.ting.android.car.business.module.home.recommend.contract.RecommendPresenter;
import com.ximalaya.ting.android.car.business.module.home.recommend.model.RecommendModelImpl;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayStatusSubscriber;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.LiveApi;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.carbusiness.util.LiveClickStats;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTSinglePlayRecord;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardModule;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardVO;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 为你推荐 Presenter：加载卡片，播放卡片声音、专辑或直播
 */
public class RecommendPresenterImpl extends RecommendPresenter {

    public RecommendPresenterImpl() {
        lifecycleObservers.add(new PlayStatusSubscriber() {
            @Override
            public void onPlaybackChanged(PlayableModel current, PlayableModel previous) {
                if (isViewAttached()) {
                    getView().refreshCards();
                }
            }
        });
    }

    @Override
    public RecommendModel createModel() {
        return new RecommendModelImpl();
    }

    @Override
    public void loadData() {
        // refresh() shows no loading state itself; loadData() is the entry point that shows it
        // first.
        if (isViewAttached()) {
            getView().showLoading();
        }
        refresh();
    }

    @Override
    public void refresh() {
        getModel().requestCardModules(new ResultCallback<List<IOTCardModule>>() {
            @Override
            public void onSuccess(List<IOTCardModule> modules) {
                if (!isViewAttached()) {
                    return;
                }
                List<RecommendMulityItem> items = new ArrayList<>();
                // Cards from all modules are flattened in order: modules with 3 and 2 cards give 5
                // items, and a module whose card list is null adds none.
                if (modules != null) {
                    for (IOTCardModule module : modules) {
                        if (module.getCards() == null) {
                            continue;
                        }
                        for (IOTCardVO card : module.getCards()) {
                            items.add(new RecommendMulityItem(card));
                        }
                    }
                }
                // A null module list, an empty one, or modules that have no cards all end in
                // showNoContent.
                if (items.isEmpty()) {
                    getView().showNoContent();
                    return;
                }
                getView().showNormalContent();
                getView().setCards(items);
            }

            @Override
            public void onError(ErrorResponse status) {
                // A failure only shows the network error; nothing is retried here.
                if (isViewAttached()) {
                    getView().showNetError();
                }
            }
        });
    }

    /**
     * 播放卡片当前时段的声音
     */
    @Override
    public void loadTrack(final long cardId, final long segmentId) {
        if (isViewAttached()) {
            getView().showProgressDialog("正在获取一键听声音列表");
        }
        getModel().requestTracks(cardId, segmentId, new ResultCallback<List<IOTTrackFull>>() {
            @Override
            public void onSuccess(List<IOTTrackFull> tracks) {
                if (isViewAttached()) {
                    getView().hideProgressDialog();
                }
                // Null and empty lists stop at a toast without touching the player. The dialog was
                // already closed above, because both paths have to close it.
                if (tracks == null || tracks.isEmpty()) {
                    ToastUtils.showToast("获取一键听声音为空");
                    return;
                }
                // The key is the one PlayStateModule.isCurrentCard compares, e.g. "41,411".
                AlbumPlayer.playTrackList(context, cardId + "," + segmentId, tracks, 0);
            }

            @Override
            public void onError(ErrorResponse status) {
                if (isViewAttached()) {
                    getView().hideProgressDialog();
                }
                // The toast is shown even when the view is gone.
                ToastUtils.showToast("获取一键听声音失败");
            }
        });
    }

    /**
     * 播放专辑，有播放记录时从记录的声音继续
     */
    @Override
    public void loadAlbum(final long albumId) {
        getModel().requestPlayRecord(albumId, new ResultCallback<IOTSinglePlayRecord>() {
            @Override
            public void onSuccess(IOTSinglePlayRecord record) {
                // Resuming needs a record, getExist() true and a track record; if any one of these
                // is missing, playback starts with track id 0.
                boolean exist = record != null && record.getExist() && record.getTrackPlayRecord() != null;
                CoverUrls.playAlbum(albumId, exist ? record.getTrackPlayRecord().getTrackId() : 0);
            }

            @Override
            public void onError(ErrorResponse status) {
                // A failed record lookup still plays the album, the same as when there is no
                // record.
                CoverUrls.playAlbum(albumId, 0);
            }
        });
    }

    /**
     * 播放直播
     */
    @Override
    public void loadRecord(long liveId) {
        if (isViewAttached()) {
            getView().showProgressDialog("正在获取直播间详情");
        }
        LiveApi.getLiveDetail(liveId, new ResultCallback<IOTLive>() {
            @Override
            public void onSuccess(IOTLive live) {
                if (isViewAttached()) {
                    getView().hideProgressDialog();
                }
                // Status 1 and status 5 each end in their own toast; any other status goes on to
                // LiveClickStats.playLive with the room's details.
                if (live == null) {
                    ToastUtils.showToast("抱歉无法获取直播id");
                } else if (live.getStatus() == 1) {
                    ToastUtils.showToast("直播已结束");
                } else if (live.getStatus() == 5) {
                    ToastUtils.showToast("直播暂未开始，敬请期待");
                } else {
                    LiveClickStats.playLive(live.getName(), live.getNickName(), live.getRoomId(),
                            live.getLiveId(), live.getUid(), live.getCoverLarge());
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                if (isViewAttached()) {
                    getView().hideProgressDialog();
                }
                // The dialog is closed before the toast, as on the success path.
                ToastUtils.showToast("网络错误，无法获取直播id");
            }
        });
    }
}
