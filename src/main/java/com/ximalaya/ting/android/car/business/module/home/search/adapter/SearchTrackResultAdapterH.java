/*
 * Binds full track search results into album-style rows. Each row shows the album title, a rounded
 * cover, the track title, a formatted play count and an optional status tag. The row layout is
 * chosen by orientation at construction. Each bind sets the cover first through ImageLoader and
 * then through the CarImageView builder, then fills the texts and the tag.
 */
package com.ximalaya.ting.android.car.business.module.home.search.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.car.view.CarImageView;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;

import java.util.List;

/**
 * 搜索结果 声音
 */
public class SearchTrackResultAdapterH extends XmCarBaseAdapter<IOTTrackFull, BaseViewHolder> {

    public SearchTrackResultAdapterH(List<IOTTrackFull> data) {
        // Both album-row layouts are reused for tracks, so convert hides the episode-count views
        // they contain.
        super(DeviceUtils.isLandscape() ? R.layout.item_common_album_horizontal : R.layout.item_common_album_vertical, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTTrackFull item) {
        // Only one of the layouts may contain tv_author_name, so it is filled only when the view
        // is present. A missing album shows "暂无".
        if (helper.getView(R.id.tv_author_name) != null) {
            IOTAlbum album = item.getAlbum();
            helper.setText(R.id.tv_author_name, album == null ? "暂无" : album.getTitle());
        }
        // Landscape rounds only the left corners of the cover; portrait uses the default.
        ImageLoader.loadRounded(getRecyclerView(), (ImageView) helper.getView(R.id.iv_album), CoverUrls.getCoverUrl(item.getImage()),
                R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px),
                DeviceUtils.isLandscape() ? ImageLoader.ImageScaleType.LEFT_CORNERS : ImageLoader.ImageScaleType.DEFAULT);
        CarImageView imageView=helper.getView(R.id.iv_album);
        // The CarImageView builder gets the same URL and 4px radius, adds left-only rounding in
        // landscape, and applies it all with build().
        imageView.loadNetRes(CoverUrls.getCoverUrl(item.getImage())).radius(DimenUtils.getPixelSize(R.dimen.size_4px));
        if (DeviceUtils.isLandscape()) {
            imageView.roundLeft();
        }
        imageView.build();
        // The author icon text is switched to the album glyph, so the line reads as the track's
        // album.
        helper.setVisible(R.id.iv_episode_count, false)
                .setVisible(R.id.tv_episode_count, false).setText(R.id.icon_author_name, R.string.car_icon_album)
                .setText(R.id.album_title, item.getTitle())
                .setText(R.id.tv_play_count, StringUtils.formatCount(item.getPlayCount()));
        // Tag mapping: 1 vip, 2 try, 3 pay, 5 vip-first; any other value hides the tag. Setting
        // visibility in every branch matters because rows are recycled and could otherwise keep an
        // earlier row's tag.
        int type = item.getType();
        if (type == 1) {
            helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip).setText(R.id.tv_status, R.string.str_tag_vip);
        } else if (type == 2) {
            helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_try).setText(R.id.tv_status, R.string.str_tag_try);
        } else if (type == 3) {
            helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_pay).setText(R.id.tv_status, R.string.str_tag_pay);
        } else if (type == 5) {
            helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip).setText(R.id.tv_status, R.string.str_tag_vip_first);
        } else {
            helper.setVisible(R.id.tv_status, false);
        }
    }
}
