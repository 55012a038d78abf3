/*
 * Abstract presenter for the album detail screen, tying AlbumView to AlbumModel. Setting the
 * arguments also runs initArguments on the same bundle. loadData is routed to refresh, so a
 * subclass keeps first-load and reload logic in one place. The other abstract methods are the
 * queries and click handlers the view calls.
 */
package com.ximalaya.ting.android.car.business.module.album.contract;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTAlbumPresaleInfoV2;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.util.List;

/**
 * Album detail presenter: the album id and play source come from the arguments, loading the page
 * is a refresh.
 */
public abstract class AlbumPresenter extends BaseFragmentPresenter<AlbumView, AlbumModel> {

    @Override
    public void setArguments(Bundle arguments) {
        // super runs first, so the base class has the bundle before the subclass parses its album
        // id and play source from it.
        super.setArguments(arguments);
        initArguments(arguments);
    }

    @Override
    public void loadData() {
        refresh();
    }

    public abstract void initArguments(Bundle bundle);

    public abstract void refresh();

    /**
     * isUserClick tells a load the user started from one the code started; each subclass decides
     * how the two differ.
     */
    public abstract void loadTracks(boolean isUserClick);

    public abstract int getPageIndex();

    public abstract long getAlbumId();

    public abstract long getAnnouncerId();

    public abstract int getBuyStatus();

    public abstract boolean hasCoupon();

    public abstract IOTAlbumPresaleInfoV2 getPresaleInfo();

    /**
     * The album's sort order: true is ascending.
     */
    public abstract boolean isCollected();

    public abstract boolean isSubscribed();

    public abstract void onAnnouncerClick();

    public abstract void onIntroClick(FragmentManager fm);

    public abstract void onSortClick();

    public abstract void onQuickSelectClick(FragmentManager fm);

    public abstract void onSubscribeClick(FragmentManager fm);

    public abstract void onTrackClick(List<IOTTrackFull> data, int position);

    public abstract void onPayClick();

    public abstract void onVipClick();
}
