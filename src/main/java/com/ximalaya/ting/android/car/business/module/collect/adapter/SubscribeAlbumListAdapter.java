/*
 * Fills one row of the subscribed-album list from an IOTAlbumFull: a rounded cover, the title, the
 * announcer nickname, an optional tag chosen by the album's type, a label on the top button and an
 * episode count. The hosting fragment is passed to ImageLoader with each cover request. The host
 * learns which view in a row was tapped only through the adapter's child-click listener.
 */
package com.ximalaya.ting.android.car.business.module.collect.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.carbusiness.util.TextSpanUtil;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.Locale;

/**
 * Binds one subscribed album per row. Clicks on the cover, the row, the subscribe area and the
 * top button are registered as child clicks of the adapter.
 */
public class SubscribeAlbumListAdapter extends XmCarBaseAdapter<IOTAlbumFull, BaseViewHolder> {
    /**
     * Set once in the constructor and handed to ImageLoader on every cover load.
     */
    private Fragment fragment;

    public SubscribeAlbumListAdapter(Fragment fragment) {
        super(R.layout.item_subscribe_album);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, IOTAlbumFull item) {
        // Returning early sets nothing, so a recycled view keeps whatever the row it last showed
        // put there.
        if (item == null) {
            return;
        }

        // The raw cover value goes through CoverUrls.getCoverUrl before loading. The placeholder
        // drawable shows until the image arrives, with corners rounded by the size_4px dimension.
        ImageLoader.loadRounded(fragment,
                (ImageView) holder.getView(R.id.cover),
                CoverUrls.getCoverUrl(item.getCover()),
                R.drawable.pic_place_holder_default,
                DimenUtils.getPixelSize(R.dimen.size_4px),
                ImageLoader.ImageScaleType.DEFAULT
        );
        holder.setText(R.id.album_title, item.getTitle());
        // A missing announcer gives an empty nickname rather than a call on null, and the empty
        // text also clears a recycled row's name.
        String nickname = item.getAnnouncer() == null ? "" : item.getAnnouncer().getNickname();
        holder.setText(R.id.nick_name, nickname);
        // Types 1, 2 and 3 each make the tag visible with their own background and text resources.
        // Any other type hides the tag, which also removes a tag left on a recycled row.
        switch (item.getType()) {
            case 1:
                holder.setVisible(R.id.tv_album_tag, true);
                holder.setBackgroundRes(R.id.tv_album_tag, R.drawable.bg_tag_vip);
                holder.setText(R.id.tv_album_tag, R.string.str_tag_vip);
                break;
            case 2:
                holder.setVisible(R.id.tv_album_tag, true);
                holder.setBackgroundRes(R.id.tv_album_tag, R.drawable.bg_tag_paid);
                holder.setText(R.id.tv_album_tag, R.string.str_tag_paid);
                break;
            case 3:
                holder.setVisible(R.id.tv_album_tag, true);
                holder.setBackgroundRes(R.id.tv_album_tag, R.drawable.bg_tag_pay);
                holder.setText(R.id.tv_album_tag, R.string.str_tag_pay);
                break;
            default:
                holder.setVisible(R.id.tv_album_tag, false);
                break;
        }
        // Each id registered here reaches the adapter's child-click listener. This lets the host
        // tell the subscribe area, the whole row, the cover and the top button apart.
        holder.addOnClickListener(R.id.subscribe_container);
        holder.addOnClickListener(R.id.ll_item_subscribe_album);
        holder.addOnClickListener(R.id.cover);
        holder.addOnClickListener(R.id.rl_top);
        // The text on the top button is one of two labels, chosen by getIsTop.
        holder.setText(R.id.tv_top, item.getIsTop() ? "取消置顶" : "置顶");
        // Attaches the album to the subscribe icon for AutoTraceHelper under this event name.
        AutoTraceHelper.bindData(
                holder.getView(R.id.ic_subscribe),
                "Album_Collect_Adapter_Like",
                item
        );
        // With 12 new tracks and 120 included, the text is "120集   [12更新]", and TextSpanUtil
        // highlights the bracketed part. With none, only "120集" is set. The included count is
        // formatted with the default locale, but the new-track count is concatenated as is.
        if (item.getNewTrackCount() > 0) {
            final TextView tvMax = (TextView) holder.getView(R.id.tv_episode_count);
            String str = "[" + item.getNewTrackCount() + "更新]";
            String num = String.format(Locale.getDefault(), "%d集", item.getIncludeTrackCount()) + "   " + str;
            TextSpanUtil.setHighlightText(num, str, tvMax);
        } else {
            holder.setText(R.id.tv_episode_count, String.format(Locale.getDefault(), "%d集", item.getIncludeTrackCount()));
        }
    }
}
