/*
 * Contract for the home play-bar presenter. The id getters and getTraceParams describe the sound
 * now playing, and isTrack and isLive pick its kind. The refresh methods redraw the bar.
 * openPlayerPage, togglePlay and toggleLike handle the user's actions. It works with a
 * ChannelPageView and a BaseApiCallback model.
 */
package com.ximalaya.ting.android.car.business.module.home.main.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import java.util.Map;

/**
 * 首页播放条 presenter：当前播放内容、播放控制和收藏
 */
public abstract class MainPagePresenter extends BaseFragmentPresenter<ChannelPageView, BaseApiCallback> {

    public abstract boolean isTrack();

    public abstract long getTrackId();

    public abstract long getRadioId();

    public abstract long getScheduleId();

    public abstract Map<String, String> getTraceParams();

    public abstract PlayableModel getCurrentModel();

    public abstract boolean isLive();

    public abstract boolean isPlaying();

    public abstract void refreshPlayState();

    public abstract void refreshCarMode();

    public abstract void refresh();

    public abstract void openPlayerPage();

    public abstract void togglePlay();

    public abstract void toggleLike();
}
