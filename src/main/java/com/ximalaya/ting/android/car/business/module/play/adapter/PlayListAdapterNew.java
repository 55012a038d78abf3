/*
 * Binds one row of the play list for each track: title, duration, a "playing" label and the title
 * colour. The row whose track id equals the data id of the player's current sound is marked, both
 * by the label and by the highlight colour. The player is asked at bind time, so the mark only
 * moves when rows are bound again.
 */
package com.ximalaya.ting.android.car.business.module.play.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.util.TimeUtils;
import com.ximalaya.ting.android.car.business.module.play.PlayListFragmentH;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * The tracks of the play list dialog; the track the player is on is marked.
 */
public class PlayListAdapterNew extends XmCarBaseAdapter<IOTTrackFull, BaseViewHolder> {

    /**
     * The dialog that shows the list.
     */
    public PlayListAdapterNew(PlayListFragmentH fragment) {
        super(R.layout.item_play_list_track);
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTTrackFull item) {
        // Can be null when nothing is loaded; then no row is marked.
        PlayableModel current = XmPlayerManager.getInstance(AppContext.getContext()).getCurrSound();
        boolean playing = current != null && current.getDataId() == item.getId();
        // The multiplication is done in long, so a large value cannot overflow int; for example,
        // 125 becomes 125000 before formatting.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_duration, TimeUtils.formatDuration(item.getDuration() * 1000L))
                .setVisible(R.id.tv_playing, playing)
                .setTextColor(R.id.tv_title, DimenUtils.getColor(playing ? R.color.color_ea5c4a : R.color.white));
    }
}
