/*
 * Fills one row of the subscribed-live list from an IOTLive: a rounded cover, the host nickname, a
 * label on the top button, a viewer count and a title. The title is highlighted only while this
 * live appears to be the one playing. A live that has ended shows fixed text in place of its name
 * and play count.
 */
package com.ximalaya.ting.android.car.business.module.collect.adapter;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

public class SubscribeLiveListAdapter extends XmCarBaseAdapter<IOTLive, BaseViewHolder> {

    /**
     * Set once in the constructor and passed to ImageLoader for each cover load.
     */
    private Fragment fragment;

    public SubscribeLiveListAdapter(Fragment fragment) {
        super(R.layout.item_subscribe_live);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, IOTLive item) {
        // A missing large cover shows the placeholder. The cover URL is used as given, without
        // CoverUrls formatting.
        if (item == null) {
            // Returning early leaves the recycled row's previous contents in place.
            return;
        }

        ImageLoader.loadRounded(fragment,
                (ImageView) holder.getView(R.id.iv_cover),
                item.getCoverLarge(),
                R.drawable.pic_place_holder_default,
                DimenUtils.getPixelSize(R.dimen.size_4px),
                ImageLoader.ImageScaleType.DEFAULT
        );
        // When StringUtils.isEmpty reports the nickname empty, an empty string is written so that
        // a recycled row's old nickname is replaced.
        if (!StringUtils.isEmpty(item.getNickName())) {
            holder.setText(R.id.live_nickname_title, item.getNickName());
        } else {
            holder.setText(R.id.live_nickname_title, "");
        }
        // Clicks on these four views are registered as child clicks of the adapter.
        holder.addOnClickListener(R.id.ic_subscribe);
        holder.addOnClickListener(R.id.constraint_live);
        holder.addOnClickListener(R.id.iv_cover);
        holder.addOnClickListener(R.id.ic_top);
        // The label is written onto ic_top itself, the same view that was registered for clicks
        // just above.
        holder.setText(R.id.ic_top, item.getIsTop() ? "取消置顶" : "置顶");

        // Highlighting needs both conditions: getSourceTotal of the PlayQueue singleton must equal
        // this live's id, and AlbumPlayer.isPlaying must return true. The white branch resets the
        // color on recycled rows.
        if (PlayQueue.getInstance().getSourceTotal() == item.getLiveId() && AlbumPlayer.isPlaying()) {
            holder.setTextColor(R.id.live_name_title, AppContext.getContext().getColor(R.color.color_ea5c4a));
        } else {
            holder.setTextColor(R.id.live_name_title, AppContext.getContext().getColor(R.color.white));
        }
        // Any status other than 9 is shown as an ended live
        if (item.getStatus() == 9) {
            // The play count gets a 人 suffix, so 350 shows as "350人".
            holder.setText(R.id.tv_people_number, item.getPlayCount() + "人");
            if (!StringUtils.isEmpty(item.getName())) {
                holder.setText(R.id.live_name_title, item.getName());
            } else {
                holder.setText(R.id.live_name_title, "");
            }
        } else {
            // For an ended live, both the count and the title are overwritten, so a recycled row
            // never keeps a stale name or count.
            holder.setText(R.id.tv_people_number, "0");
            holder.setText(R.id.live_name_title, "直播已结束");
        }
        // Uses the same trace event name as the album adapter.
        AutoTraceHelper.bindData(
                holder.getView(R.id.ic_subscribe),
                "Album_Collect_Adapter_Like",
                item
        );
    }
}
