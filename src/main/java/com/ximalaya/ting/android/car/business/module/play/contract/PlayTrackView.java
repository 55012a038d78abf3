package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

/**
 * The track player screen. showPlayState shows the play button (paused), showPauseState the pause
 * button (playing). Tag codes: 1 VIP, 2 trial, 3 paid, 5 VIP early access; purchase codes: 1638 buy
 * album, 1911 VIP listens to all, 1365 hidden.
 */
public interface PlayTrackView extends BaseView {

    void showPlayState();

    void showPauseState();

    void loadCover(String coverUrl);

    void setTitle(String title);

    void setTagType(int tagType);

    void setPurchaseState(int purchaseStatus);

    void setCollected(boolean collected);

    void setAlbumTitle(String title);

    void setAnchorName(String name, long uid);

    void setNextEnabled(boolean enabled);

    void setPreSoundEnabled(boolean enabled);

    void updateProgress(int max, int progress, String curTime, String totalTime);

    void updateBuffer(int max, int buffer);

    void openAlbumFragment(IOTAlbumFull album);

    void showLoginDialog();
}
