/*
 * Binds each IOTAlbumFull to an item_common_album_horizontal row of a XmCarBaseAdapter list. A row
 * gets the cover loaded from its URL with size_4px rounded corners, the title, the announcer's
 * nickname, the track count, the formatted play count, and a status tag chosen by album type. All
 * views are set on every bind, so a recycled row keeps nothing from the album it showed before.
 */
package com.ximalaya.ting.android.car.business.common.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.view.CarImageView;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;
import java.util.Locale;

/**
 * Album rows: cover, title with its VIP / paid tag, announcer, track and play counts.
 */
public class CommonAlbumAdapter extends XmCarBaseAdapter<IOTAlbumFull, BaseViewHolder> {

    public CommonAlbumAdapter(List<IOTAlbumFull> data) {
        super(R.layout.item_common_album_horizontal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTAlbumFull album) {
        CarImageView cover = helper.getView(R.id.iv_album);
        cover.loadNetRes(CoverUrls.getCoverUrl(album.getCover())).radius(DimenUtils.getPixelSize(R.dimen.size_4px)).build();
        // A null title or announcer shows as empty text instead of failing. The track count gets
        // the 集 suffix, so 25 gives "25集". The play count goes through StringUtils.formatCount, so
        // 150,000,000 plays show as "1.5亿".
        helper.setText(R.id.album_title, album.getTitle() == null ? "" : album.getTitle())
                .setText(R.id.tv_author_name, album.getAnnouncer() != null ? album.getAnnouncer().getNickname() : "")
                .setText(R.id.tv_episode_count, String.format(Locale.getDefault(), "%d集", album.getIncludeTrackCount()))
                .setText(R.id.tv_play_count, StringUtils.formatCount(album.getPlayCount()));
        // 1 VIP, 2 paid and bought, 3 paid; any other type hides the tag.
        switch (album.getType()) {
            case 1:
                // Each tag sets visibility, background and text together, so a recycled row never
                // mixes one type's background with another's text.
                helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip).setText(R.id.tv_status, R.string.str_tag_vip);
                break;
            case 2:
                helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_paid).setText(R.id.tv_status, R.string.str_tag_paid);
                break;
            case 3:
                helper.setVisible(R.id.tv_status, true).setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_pay).setText(R.id.tv_status, R.string.str_tag_pay);
                break;
            default:
                // The hide is needed because rows are recycled: a row that last showed a tag would
                // otherwise keep showing it.
                helper.setVisible(R.id.tv_status, false);
                break;
        }
    }
}
