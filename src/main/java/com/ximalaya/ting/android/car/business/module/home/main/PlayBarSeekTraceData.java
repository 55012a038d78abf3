/*
 * Collects the trace attributes for a play-bar seek: the presenter's ids for the current sound,
 * plus the seek bar's progress as a string under "progress".
 */
package com.ximalaya.ting.android.car.business.module.home.main;

import android.view.View;
import android.widget.SeekBar;

import java.util.HashMap;

/**
 * 播放条拖动埋点的属性：当前声音的 id 和拖到的位置
 */
public class PlayBarSeekTraceData extends HashMap<String, String> {

    public PlayBarSeekTraceData(MainPagePlayBarFragment fragment, View seekBar) {
        // Without a presenter only the progress is added, and a view that is not a SeekBar adds no
        // progress.
        if (fragment.getPresenter() != null) {
            putAll(fragment.getPresenter().getTraceParams());
        }
        if (seekBar instanceof SeekBar) {
            put("progress", String.valueOf(((SeekBar) seekBar).getProgress()));
        }
    }
}
