/*
 * Presenter for the one-key-listen channel list. It loads channels through ChannelModelImpl into a
 * ChannelListView, plays or pauses a channel when one is chosen, and keeps each row's playing flag
 * in step with the player. playChannel records the chosen channel in currentChannel and moves the
 * old one to previousChannel, either at once or after its tracks arrive. onPlayChanged, reached
 * through playerListener, reads those two fields to decide which rows show as playing.
 */
package com.ximalaya.ting.android.car.business.module.home.main.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.business.model.OneKeyListenChannelWrapper;
import com.ximalaya.ting.android.car.business.module.home.main.contract.ChannelDataModel;
import com.ximalaya.ting.android.car.business.module.home.main.contract.ChannelListView;
import com.ximalaya.ting.android.car.business.module.home.main.contract.ChannelPresenter;
import com.ximalaya.ting.android.car.business.module.home.main.model.ChannelModelImpl;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayStatusSubscriber;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.OneKeyListenChannelList;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * presenter 层的实现类
 */
public class ChannelPresenterImpl extends ChannelPresenter {

    /**
     * Forwards playback changes to onPlayChanged; it is added to lifecycleObservers in the
     * constructor.
     */
    private PlayStatusSubscriber playerListener = new PlayStatusSubscriber() {
        @Override
        public void onPlaybackChanged(PlayableModel oldModel, PlayableModel newModel) {
            onPlayChanged(oldModel, newModel);
        }
    };

    public ChannelPresenterImpl() {
        // 注册播放状态的监听
        lifecycleObservers.add(playerListener);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Loading is done entirely by clearArguments, which shows the loading state and requests
        // the channel list.
        clearArguments();
    }

    public void clearArguments() {
        // The loading indicator is shown only when a view is attached and still active.
        if (getView() != null && getView().isActive()) {
            getView().showLoading();
        }

        ChannelDataModel model = getModel();
        // On success the view receives the channel list already filtered by the model; on error a
        // network error is shown only if the view is still active.
        DataCallback<OneKeyListenChannelList<OneKeyListenChannelWrapper>> dataCallback = new DataCallback<OneKeyListenChannelList<OneKeyListenChannelWrapper>>() {
            @Override
            public void onSuccess(OneKeyListenChannelList<OneKeyListenChannelWrapper> obj) {
                ((ChannelListView) getView()).showChannels(obj.getChannels());
            }

            @Override
            public void onError(ErrorResponse errResponse) {
                if (getView().isActive()) {
                    getView().showNetError();
                }
            }
        };
        // The callback is attached to this presenter before being built into the ResultCallback
        // handed to the model.
        dataCallback.attach(this);
        model.loadChannels(dataCallback.build());
    }

    @Override
    public ChannelModelImpl createModel() {
        return new ChannelModelImpl();
    }

    /**
     * Finds the channel in the view's current list with indexOf and redraws only that row. It does
     * nothing when the view is detached or inactive, or when the channel is absent and indexOf
     * returns -1.
     */
    private void refreshChannelItem(OneKeyListenChannelWrapper channel) {
        if (!isViewAttached()) {
            return;
        }

        if (!getView().isActive()) {
            return;
        }
        final int i = ((ChannelListView) getView()).getData().indexOf(channel);
        if (i != -1) {
            getView().notifyItemChanged(i);
        }
    }

    /**
     * 播放状态的改变
     */
    public void onPlayChanged(PlayableModel oldModel, PlayableModel curModel) {
        // Without a view there is no list to update, so the event is ignored.
        if (!isViewAttached()) {
            return;
        }
        boolean playing = XmPlayerManager.getInstance(AppContext.getContext()).isPlaying();

        // Only a channel that reports containing curModel takes the new playing flag; the current
        // channel is marked not playing when it does not contain curModel.
        if (currentChannel != null) {
            if (currentChannel.containAndSetPlayIndex(curModel)) {
                currentChannel.setPlaying(playing);
            } else {
                currentChannel.setPlaying(false);
            }
        }
        // The previous channel takes the playing flag only if it contains curModel. It is then
        // turned off whenever the current channel is playing. So when switching from A to B, once
        // B's track plays only B stays marked.
        if (previousChannel != null && previousChannel != currentChannel) {
            if (previousChannel.containAndSetPlayIndex(curModel)) {
                previousChannel.setPlaying(playing);
            }
            if (currentChannel != null && currentChannel.isPlaying()) {
                previousChannel.setPlaying(false);
            }
        }
        // Both rows are redrawn after their flags change, whether or not a flag actually changed.
        if (currentChannel != null) {
            refreshChannelItem(currentChannel);
        }
        if (previousChannel != null) {
            refreshChannelItem(previousChannel);
        }

        // Any other row still flagged as playing is cleared and redrawn, so only currentChannel or
        // previousChannel can remain marked.
        for (OneKeyListenChannelWrapper wrapper : ((ChannelListView) getView()).getData()) {
            if (wrapper == currentChannel || wrapper == previousChannel) {
                continue;
            }

            if (wrapper.isPlaying()) {
                wrapper.setPlaying(false);
                refreshChannelItem(wrapper);
            }
        }
    }

    @Override
    public void playChannel(final OneKeyListenChannelWrapper channel) {
        PlayableModel currentModel = PlayerModule.getInstance().getCurrentModel();
        boolean isPlaying = PlayerModule.getInstance().isPlaying();

        // Because of the short circuit, containAndSetPlayIndex runs only when the chosen channel
        // is already current. Choosing it again while the player plays one of its tracks pauses
        // playback and ends here.
        if (currentChannel == channel
                && channel.containAndSetPlayIndex(currentModel) && isPlaying) {
            //说明在暂停目前正在播放的条目，也就是当前的 currentModel 在当前的听单中
            AlbumPlayer.pause();
            return;
        }

        // When the channel can play from data it already holds, only the current and previous
        // channel fields are updated here.
        if (channel.playChannelDatas()) {
            // 可以播放的话，直接设置
            previousChannel = currentChannel;
            currentChannel = channel;
            //播放状态的设置在 onPlayChanged 中执行
            return;
        }

        // Otherwise the current playback is paused and a progress dialog covers the fetch of this
        // channel's tracks.
        AlbumPlayer.pause();
        getView().showProgressDialog("正在获取听单信息...");

        ChannelDataModel model = getModel();
        DataCallback<CommonTrackList<Track>> dataCallback = new DataCallback<CommonTrackList<Track>>() {
            @Override
            public void onSuccess(CommonTrackList<Track> obj) {
                // The dialog is hidden on both success and error.
                getView().hideProgressDialog();
                //保存 tracks list
                channel.setDatas(obj);

                // An empty track result leaves currentChannel and previousChannel unchanged and
                // starts nothing.
                if (channel.hasDatas()) {
                    previousChannel = currentChannel;
                    currentChannel = channel;

                    //从第 0 条开始播放列表 obj
                    AlbumPlayer.playList(AppContext.getContext(), obj, 0);
                }
            }

            @Override
            public void onError(ErrorResponse errResponse) {
                getView().hideProgressDialog();
            }
        };
        dataCallback.attach(this);
        // The channel id is sent as the radioId of the track request.
        model.loadChannelTracks(channel.getChannelId(), dataCallback.build());
    }

    /**
     * The last two channels started through playChannel, null until the first start; onPlayChanged
     * and playChannel compare them with other channels by reference.
     */
    private OneKeyListenChannelWrapper currentChannel;
    private OneKeyListenChannelWrapper previousChannel;
}
