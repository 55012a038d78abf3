/*
 * Binds album search results into cells through two paths chosen by DeviceUtils.isPad. Each path
 * looks up view ids that exist only in the layout the constructor picked, so both checks must
 * agree. The pad path loads iv_cover and sets the title and announcer. The other path fills
 * iv_album, the title, an optional author name, the episode count and the play count. Both paths
 * finish with the same type tag mapping.
 */
package com.ximalaya.ting.android.car.business.module.home.search.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchItem;
import com.ximalaya.ting.android.car.view.CarImageView;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;
import java.util.Locale;

class SearchResultAdapter extends XmCarBaseAdapter<IOTSearchItem, BaseViewHolder> {

    public SearchResultAdapter(List<IOTSearchItem> data) {
        super(DeviceUtils.isPad() ? R.layout.item_small_album : R.layout.item_common_album_horizontal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTSearchItem item) {
        if (DeviceUtils.isPad()) {
            ((CarImageView) helper.getView(R.id.iv_cover))
                    .loadNetRes(CoverUrls.getCoverUrl(item.getCover()))
                    .radius(DimenUtils.getPixelSize(R.dimen.size_4px))
                    .build();
            // A null announcer gives an empty name, so a recycled cell never keeps the previous
            // album's announcer.
            IOTAnnouncer announcer = item.getAnnouncer();
            helper.setText(R.id.tv_name, item.getTitle())
                    .setText(R.id.tv_announcer, announcer != null ? announcer.getNickname() : "");
        } else {
            // tv_author_name may be absent from the layout, so its text is set only when getView
            // finds the view.
            if (helper.getView(R.id.tv_author_name) != null) {
                helper.setText(R.id.tv_author_name, item.getAnnouncer() != null ? item.getAnnouncer().getNickname() : "");
            }
            ((CarImageView) helper.getView(R.id.iv_album))
                    .loadNetRes(CoverUrls.getCoverUrl(item.getCover()))
                    .radius(DimenUtils.getPixelSize(R.dimen.size_4px))
                    .roundLeft()
                    .build();

            // A null title becomes an empty string here, while the pad path passes the title
            // through unchanged.
            helper.setText(R.id.album_title, item.getTitle() != null ? item.getTitle() : "");
            // The track count is formatted in the default locale with the 集 suffix; for example,
            // 12 tracks display as 12集.
            helper.setText(R.id.tv_episode_count, String.format(Locale.getDefault(), "%d集", item.getTrackCount()));
            helper.setText(R.id.tv_play_count, StringUtils.formatCount(item.getPlayCount()));
        }
        // 1, 2 and 3 select the VIP, paid and pay tags. Anything else hides tv_status so that a
        // recycled cell drops its old tag.
        switch (item.getType()) {
            case 1:
                helper.setVisible(R.id.tv_status, true)
                        .setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip)
                        .setText(R.id.tv_status, R.string.str_tag_vip);
                break;
            case 2:
                helper.setVisible(R.id.tv_status, true)
                        .setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_paid)
                        .setText(R.id.tv_status, R.string.str_tag_paid);
                break;
            case 3:
                helper.setVisible(R.id.tv_status, true)
                        .setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_pay)
                        .setText(R.id.tv_status, R.string.str_tag_pay);
                break;
            default:
                helper.setVisible(R.id.tv_status, false);
                break;
        }
    }
}
