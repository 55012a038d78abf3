/*
 * Declares the setters a presenter calls to drive the radio player screen. They cover the radio
 * and programme names, the current and total times, the progress and buffer bars, and the
 * collected and play/pause states. They also enable or disable the skip buttons, load the cover,
 * close the play list and switch between the hidden and normal seek thumb.
 */
package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.ui.mvp.view.BaseView;

/**
 * The radio player screen. setProgress and setSecondaryProgress take the maximum first.
 */
public interface PlayRadioView extends BaseView {

    void setTouchConsumed(boolean touchConsumed);

    void setRadioName(String name);

    void showTime();

    void hideTime();

    void setTotalTime(String totalTime);

    void setCurTime(String curTime);

    void setProgramName(String title);

    void setProgress(int max, int progress);

    void setSecondaryProgress(int max, int progress);

    void setCollected(boolean isCollected);

    void showPlaying();

    void showPaused();

    void setNextSoundEnabled(boolean enabled);

    void setPreSoundEnabled(boolean enabled);

    void setNextSecondsEnabled(boolean enabled);

    void setPreSecondsEnabled(boolean enabled);

    void loadCover(String coverUrl);

    void closePlayList();

    void useHiddenThumb();

    void useNormalThumb();
}
