package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.util.List;

/**
 * The live room player's queue of rooms and its actions. The page starts playback itself from
 * initUi, so the delayed loadData of the base does nothing here.
 */
public abstract class LivePlayControllerBase extends BaseFragmentPresenter<LivePlayView, LiveRoomSource> {

    public abstract void playNext();

    public abstract void playPrevious();

    public abstract int getPageNum();

    public abstract List<IOTLive> getLives();

    public abstract void refreshFollowState();

    public abstract int getIndex();

    public abstract int setIndex(int index);

    public abstract void saveState();

    public abstract void toggleFollow();

    public abstract void updateLiveUid();

    public abstract void playCurrent(boolean isUpdateView);

    public abstract void appendLives(List<IOTLive> lives, boolean isPlayNew);

    public abstract void onRelease();

    public abstract LiveRoomSource createPresenter();

    @Override
    public LiveRoomSource createModel() {
        return createPresenter();
    }

    @Override
    public void loadData() {
    }
}
