/*
 * Binds the rows of the play history list, which holds two kinds of row: time-group headers and
 * history records. The constructor maps each item type to its layout, and convert then fills a row
 * from its item. A header shows its label text and wires its clear button. A record row shows
 * either a radio or a track, switching the view groups and the title view that suit the screen
 * orientation. Its clicks on the row, the delete button and a header's clear button go to the
 * adapter's child-click listener for the screen to handle.
 */
package com.ximalaya.ting.android.car.business.module.history.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.business.model.PlayHistoryItem;
import com.ximalaya.ting.android.car.business.model.TimeLabelItem;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;
import com.ximalaya.ting.android.car.opensdk.model.live.program.IOTProgram;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.utils.TimeFormatUtils;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseMultiItemAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The type parameter is bounded by MultiItemEntity so that each item's own item type picks its
 * layout; only TYPE_LABEL and TYPE_RECORD have layouts.
 */
public class PlayHistoryAdapter<T extends MultiItemEntity> extends XmCarBaseMultiItemAdapter<T, BaseViewHolder> {

    public PlayHistoryAdapter(List<T> data) {
        super(data);
        // Items of TimeLabelItem.TYPE_LABEL inflate the timeline header layout and items of
        // PlayHistoryItem.TYPE_RECORD inflate the record layout; convert switches on the same two
        // values.
        addItemType(TimeLabelItem.TYPE_LABEL, R.layout.item_history_timeline);
        addItemType(PlayHistoryItem.TYPE_RECORD, R.layout.item_play_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The view type comes from the item's type as registered in the constructor, so the casts
        // below match the layout that was inflated.
        switch (helper.getItemViewType()) {
            // time label
            case TimeLabelItem.TYPE_LABEL:
                TimeLabelItem label = (TimeLabelItem) item;
                helper.setText(R.id.label, label.getLabel());
                // Only the clear view is made clickable here, and the label text is all the header
                // shows.
                helper.addOnClickListener(R.id.clear);
                break;
            // play history record
            case PlayHistoryItem.TYPE_RECORD:
                // A record row is reused across radios and tracks, so each branch below sets the
                // visibility of both view groups and both title views rather than relying on the
                // layout defaults.
                IOTHistoryPlayRecordFull record = ((PlayHistoryItem) item).getPlayHistory();
                // radio
                if (record.getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_RADIO) {
                    IOTRadio radio = record.getRadio();
                    if (radio != null) {
                        // The cover loads with rounded corners of the 4px dimension, and the
                        // default placeholder shows until the load ends or if it fails.
                        ImageLoader.loadRounded(AppContext.getContext(), helper.getView(R.id.iv_cover), CoverUrls.getRadioCoverUrl(radio), R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px), ImageLoader.ImageScaleType.DEFAULT);
                        IOTProgram program = record.getProgram();
                        if (program != null) {
                            // When the record has no program, the text is cleared so that no
                            // program name carries over from a reused row.
                            helper.setText(R.id.tv_radio_name, "上次收听节目:" + program.getProgramName());
                        } else {
                            helper.setText(R.id.tv_radio_name, "");
                        }
                        helper.setVisible(R.id.constraint_track, false);
                        helper.setVisible(R.id.constraint_radio, true);
                        // Landscape shows the title in the horizontal view and portrait in the
                        // vertical one; the other view is hidden so that only one title shows.
                        if(DeviceUtils.isLandscape()){
                            helper.setVisible(R.id.tv_track_name_vertical, false);
                            helper.setVisible(R.id.tv_track_name_horizontal, true);
                            helper.setText(R.id.tv_track_name_horizontal, radio.getName());
                        }else {
                            helper.setVisible(R.id.tv_track_name_vertical, true);
                            helper.setVisible(R.id.tv_track_name_horizontal, false);
                            helper.setText(R.id.tv_track_name_vertical, radio.getName());
                        }
                        // The end time of the listening session is shown as a date only, through
                        // formatDate.
                        helper.setText(R.id.tv_radio_percent, "上次收听时间:" + formatDate(record.getEndedAt()));
                        // Radios carry no paid or VIP tag, so the tag view is hidden in case a
                        // reused track row left it visible.
                        helper.setVisible(R.id.tv_history_tag, false);
                    }
                }
                // track
                if (record.getContentType() == IOTHistoryPlayRecordFull.CONTENT_TYPE_TRACK) {
                    IOTTrackFull trackFull = record.getTrack();
                    IOTAlbum album = record.getAlbum();
                    if (trackFull != null) {
                        // Track covers come from the track's own image, not from the album.
                        ImageLoader.loadRounded(AppContext.getContext(), helper.getView(R.id.iv_cover), CoverUrls.getCoverUrl(trackFull.getImage()), R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px), ImageLoader.ImageScaleType.DEFAULT);
                        if(DeviceUtils.isLandscape()){
                            helper.setVisible(R.id.tv_track_name_vertical, false);
                            helper.setVisible(R.id.tv_track_name_horizontal, true);
                            helper.setText(R.id.tv_track_name_horizontal, trackFull.getTitle());
                        }else {
                            helper.setVisible(R.id.tv_track_name_vertical, true);
                            helper.setVisible(R.id.tv_track_name_horizontal, false);
                            helper.setText(R.id.tv_track_name_vertical, trackFull.getTitle());
                        }
                        helper.setVisible(R.id.constraint_track, true);
                        helper.setVisible(R.id.constraint_radio, false);
                        // A record with no album shows an empty album name instead of a stale one.
                        helper.setText(R.id.tv_album_name, album != null ? album.getTitle() : "");
                        // Builds "duration 已播N%", where N is the played seconds as a percent of
                        // the track duration. For example, 30 played seconds of a 90 second track
                        // gives N = 33 after formatPercent rounds it.
                        helper.setText(R.id.tv_track_percent, TimeFormatUtils.formatDuration(trackFull.getDuration())
                                + " 已播"
                                + formatPercent(record.getPlayedSecs(), trackFull.getDuration())
                                + "%");
                        /**
                         * AlbumAuth 1会员节目
                         * Preview 2试听节目
                         * PayAlbum 3付费节目
                         * VipFree 5vip试听节目
                         * */
                        switch (trackFull.getType()) {
                            // The VIP and VIP_FIRST cases share the VIP background and differ only
                            // in the label string.
                            case IOTTrackFull.TYPE_VIP:
                                helper.setVisible(R.id.tv_history_tag, true);
                                helper.setBackgroundRes(R.id.tv_history_tag, R.drawable.bg_tag_vip);
                                helper.setText(R.id.tv_history_tag, R.string.str_tag_vip);
                                break;
                            case IOTTrackFull.TYPE_PAY:
                                helper.setVisible(R.id.tv_history_tag, true);
                                helper.setBackgroundRes(R.id.tv_history_tag, R.drawable.bg_tag_pay);
                                helper.setText(R.id.tv_history_tag, R.string.str_tag_pay);
                                break;
                            case IOTTrackFull.TYPE_TRY:
                                helper.setVisible(R.id.tv_history_tag, true);
                                helper.setBackgroundRes(R.id.tv_history_tag, R.drawable.bg_tag_try);
                                helper.setText(R.id.tv_history_tag, R.string.str_tag_try);
                                break;
                            case IOTTrackFull.TYPE_VIP_FIRST:
                                helper.setVisible(R.id.tv_history_tag, true);
                                helper.setBackgroundRes(R.id.tv_history_tag, R.drawable.bg_tag_vip);
                                helper.setText(R.id.tv_history_tag, R.string.str_tag_vip_first);
                                break;
                            // Any other track type hides the tag, so that a tag from a reused row
                            // does not linger.
                            default:
                                helper.setVisible(R.id.tv_history_tag, false);
                                break;
                        }
                    }
                }
                // The delete glyph is set as text from a string resource.
                helper.setText(R.id.ic_delete, R.string.car_icon_delete);
                // Both the delete area and the whole row are child-click targets, so the click
                // handler must tell them apart by view id.
                helper.addOnClickListener(R.id.rl_delete);
                helper.addOnClickListener(R.id.root);
                // Attaches this row's record to the delete view under a fixed key for
                // auto-tracing.
                AutoTraceHelper.bindData(helper.getView(R.id.rl_delete), "PlayHistory_Adapter_Delete", record);
                break;
            default:
                break;
        }
    }


    /**
     * Returns the played share as a whole-number percent string using US number formatting. For
     * example, 30 of 90 seconds gives 33.333…, formatted as "33.33" and rounded to "33". 45 of 90
     * gives "50" with no rounding step.
     */
    private String formatPercent(long playSec, long durationSec) {
        // Locale.US fixes the decimal separator as "." so that the contains check and parseDouble
        // below can read it; with at most two fraction digits, a whole result such as 50 has no
        // separator and is returned as it is.
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMaximumFractionDigits(2);
        String s = format.format((float) playSec / (float) durationSec * 100);
        if (s.contains(".")) {
            return Math.round(Double.parseDouble(s)) + "";
        } else {
            return s;
        }
    }

    /**
     * Formats epoch milliseconds as year-month-day in the default time zone. For example, 0 ms
     * gives "1970-01-01" in UTC. A new SimpleDateFormat is made on each call.
     */
    private String formatDate(long milSecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milSecond);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
