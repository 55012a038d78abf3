/*
 * Binds one programme row of a radio's schedule for the day set by pageType. Each row shows its
 * time range, its programme name and a state text. The state is the "playing" text for the
 * programme the player is on. Otherwise, on pageType 2 only, it is the "live" text when the
 * programme is airing. The playing row also gets the highlight title colour. Both checks run at
 * bind time against the current player state.
 */
package com.ximalaya.ting.android.car.business.module.play.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.opensdk.model.live.schedule.IOTSchedule;
import com.ximalaya.ting.android.car.util.DateFormatter;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.util.c_2;

/**
 * One day of a radio's programmes. Page type 1 is yesterday, 2 today; on today's page the
 * programme on air is labelled. The programme the player is on is marked.
 */
public class ScheduleListAdapterNew extends XmCarBaseAdapter<IOTSchedule, BaseViewHolder> {

    /**
     * Compared with 2 only, so any other value never shows the airing label.
     */
    private final int pageType;

    public ScheduleListAdapterNew(int pageType) {
        super(R.layout.item_schedule_list);
        this.pageType = pageType;
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTSchedule item) {
        boolean playing = isPlaying(item);
        // Starts empty, so a reused row drops a label left over from an earlier item.
        String state = "";
        // Playing takes precedence, so a programme that is both on air and playing shows only the
        // playing text.
        if (playing) {
            state = "播放中";
        } else if (pageType == 2 && isAiring(item)) {
            state = "直播";
        }
        // A schedule without a related programme shows an empty title instead of failing.
        helper.setText(R.id.tv_time, DateFormatter.formatScheduleTime(item.getStartTime()) + "-"
                        + DateFormatter.formatScheduleTime(item.getEndTime()))
                .setText(R.id.tv_title, item.getRelatedProgram() == null ? "" : item.getRelatedProgram().getProgramName())
                .setText(R.id.tv_state, state)
                .setTextColor(R.id.tv_title, DimenUtils.getColor(playing ? R.color.color_ea5c4a : R.color.white));
    }

    /**
     * The match depends on what the player holds: a Schedule is compared by its data id, a Radio
     * by its schedule id, and anything else, null included, never matches.
     */
    private boolean isPlaying(IOTSchedule item) {
        PlayableModel current = PlayerModule.getInstance().getCurrentModel();
        if (current instanceof Schedule) {
            return current.getDataId() == item.getId();
        }
        return current instanceof Radio && ((Radio) current).getScheduleID() == item.getId();
    }

    private boolean isAiring(IOTSchedule item) {
        // An IllegalArgumentException from the time check counts as not airing, so one bad row
        // does not break the list.
        try {
            return c_2.a(item.getStartTime() + "-" + item.getEndTime()) == 1;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
