package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

import java.util.List;

/**
 * The live room list dialog, filled page by page.
 */
public interface LiveCategoryView extends BaseView {

    int getCurrentPage();

    void onDataLoaded(List<IOTLive> list, boolean loadLastPage);

    void refreshList();
}
