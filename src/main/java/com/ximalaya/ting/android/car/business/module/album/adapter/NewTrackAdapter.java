/*
 * The constructor registers a PlayStatusSubscriber, and every playback change redraws all rows;
 * release unregisters it, so each instance needs a release call. setTracks appends a page and
 * stores total and reversed, which every row reads at draw time. For each row, convert works out
 * the episode number from the track's order, asks the player for the current sound to decide the
 * highlight, and picks a tag from the track type.
 */
package com.ximalaya.ting.android.car.business.module.album.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayStatusSubscriber;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.utils.TimeFormatUtils;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

/**
 * The album's tracks with their episode number; the track the player is on is highlighted and the
 * rows are redrawn when it changes, until release.
 */
public class NewTrackAdapter extends XmCarBaseAdapter<IOTTrackFull, BaseViewHolder> {

    /**
     * Album track count, used only to number tracks from the end when reversed; each setTracks
     * call replaces it.
     */
    private int total;
    /**
     * Applies to every row, including rows from earlier pages, because convert reads it each time
     * it draws.
     */
    private boolean reversed;

    /**
     * Redraws all rows because the previous track and the new one both need their title color
     * changed, and either may be on screen.
     */
    private final PlayStatusSubscriber playListener = new PlayStatusSubscriber() {
        @Override
        public void onPlaybackChanged(PlayableModel current, PlayableModel previous) {
            notifyDataSetChanged();
        }
    };

    public NewTrackAdapter(List<IOTTrackFull> data) {
        super(R.layout.item_album_track, data);
        // Registration happens on construction, so an adapter that is never released keeps
        // receiving playback changes.
        playListener.register();
    }

    /**
     * Appends a page. reversed numbers the tracks from the end: of 100 tracks, order 0 is 100.
     * The whole list is redrawn, since callers may have cleared it just before.
     */
    public void setTracks(List<IOTTrackFull> tracks, int total, boolean reversed) {
        this.total = total;
        this.reversed = reversed;
        getData().addAll(tracks);
        notifyDataSetChanged();
    }

    public void release() {
        playListener.unregister();
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTTrackFull item) {
        // orderNum counts from 0. With total 100 and reversed, order 0 shows 100 and order 99
        // shows 1; in ascending order, order 0 shows 1.
        int number = reversed ? total - item.getOrderNum() : item.getOrderNum() + 1;
        // The player is asked on every draw rather than cached, so the highlight matches whatever
        // is current when a row binds.
        PlayableModel current = XmPlayerManager.getInstance(AppContext.getContext()).getCurrSound();
        // A track is highlighted only when its id equals the current sound's data id; when nothing
        // is playing, no row is highlighted.
        boolean playing = current != null && current.getDataId() == item.getId();
        helper.setText(R.id.tv_num, String.valueOf(number))
                .setText(R.id.tv_title, item.getTitle())
                .setTextColor(R.id.tv_title, DimenUtils.getColor(playing ? R.color.color_ea5c4a : R.color.white))
                .setText(R.id.tv_play_count, StringUtils.formatCount(item.getPlayCount()))
                .setText(R.id.tv_duration, TimeFormatUtils.formatDuration(item.getDuration()));
        // The same tags as the other track lists: 1 VIP, 2 preview, 3 paid, 5 VIP first.
        switch (item.getType()) {
            case IOTTrackFull.TYPE_VIP:
                helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip).setText(R.id.tv_status, R.string.str_tag_vip);
                break;
            case IOTTrackFull.TYPE_TRY:
                helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_try).setText(R.id.tv_status, R.string.str_tag_try);
                break;
            case IOTTrackFull.TYPE_PAY:
                helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_pay).setText(R.id.tv_status, R.string.str_tag_pay);
                break;
            case IOTTrackFull.TYPE_VIP_FIRST:
                // VIP-first reuses the VIP background but shows its own text.
                helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip).setText(R.id.tv_status, R.string.str_tag_vip_first);
                break;
            default:
                // Rows are recycled, so the tag must be hidden explicitly or a reused row would
                // keep the previous track's tag.
                helper.setVisible(R.id.tv_status, false);
                break;
        }
    }
}
