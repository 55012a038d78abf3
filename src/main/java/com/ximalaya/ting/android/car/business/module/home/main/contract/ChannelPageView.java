/*
 * Callbacks for a channel page: empty and retry states, playback progress and play state, refresh
 * and load-more control, title, toast, and load completion.
 */
package com.ximalaya.ting.android.car.business.module.home.main.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;

/**
 * mvp 中的 view 接口
 */
public interface ChannelPageView extends BaseListCallback {
    void showEmptyView();

    void hideEmptyView();

    void showRetry();

    void setProgress(int progress, int duration);

    void setPlayState(boolean isPlaying);

    void setRefreshing(boolean forceSelect);

    void onRefreshComplete();

    void showToast(String text);

    void setMoreEnabled(boolean enabled);

    void showLoadingMore();

    void showTitle(String text);

    void hideLoadingMore();

    void onLoadFinish();

    void onRetry();
}
