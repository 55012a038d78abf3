/*
 * Callbacks the album presenter uses to fill the screen; each call updates one part of the header,
 * the buy area or the track list.
 */
package com.ximalaya.ting.android.car.business.module.album.contract;

import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

/**
 * The album detail screen: header, buy buttons and the paged track list.
 */
public interface AlbumView extends BaseView {

    void setPlayCount(String formatPlayCount);

    /**
     * 1 VIP, 3 paid, 4 no tag.
     */
    void setStatusTag(int buyStatus);

    void setDiscountVisible(boolean visible);

    void loadCoverImage(String imageUrl);

    void setTitle(String title);

    void loadAvatar(String avatar);

    void setOrderText(boolean isAsc);

    void setAnnouncerName(String nickname);

    void setTrackCountText(String text);

    /**
     * The page arrives whole together with three flags; how each flag changes the list is left to
     * the implementing screen.
     */
    void showTrackPage(IOTPage<IOTTrackFull> page, boolean isRefresh, boolean isReversed, boolean isCorrect);

    void showLoadFailed();

    /**
     * Paging can stop in two ways: showLoadFailed for a request that failed, showLoadMoreEnd when
     * nothing more is to come.
     */
    void showLoadMoreEnd();

    void showBuyButtons(String vipDesc, String vipDeletePrice, String albumDesc, String albumDeletePrice);

    void clearTrackList();

    void showCollected();

    void showUncollected();
}
