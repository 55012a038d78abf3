package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;
import com.ximalaya.ting.android.opensdk.model.PlayMode;

import java.util.List;

/**
 * The play list dialog. hasData is true when the list is empty; getPage is the next page index,
 * from 0.
 */
public interface PlayListView extends BaseView {

    void setPage(int page);

    int getPage();

    void setOrder(boolean positive);

    void setPlayMode(PlayMode playMode);

    void showPlayerControls();

    void refreshAdapter();

    void appendTracks(List<IOTTrackFull> data);

    void showLoadMoreFail();

    void showLoadMoreEnd();

    boolean hasData();
}
