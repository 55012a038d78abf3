/*
 * Binds album purchase holders into rows showing a cover, title, announcer name, episode count,
 * formatted play count and a status tag chosen from the album's type. Every value is read from the
 * holder's getAlbumPay() result on each bind. Every view is rewritten each time, because rows are
 * reused for other items as the list scrolls.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.model.AlbumRepository.AlbumPayHolder;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.Locale;

public class PaidAlbumAdapter extends XmCarBaseAdapter<AlbumPayHolder, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, AlbumPayHolder item) {
        // The author view is looked up first so that layouts without it are skipped; a missing
        // announcer leaves the text empty.
        if (helper.getView(R.id.tv_author_name) != null) {
            helper.setText(R.id.tv_author_name, item.getAlbumPay().getAnnouncer() != null ? item.getAlbumPay().getAnnouncer().getNickname() : "");
        }
        // Covers are rounded by the size_4px dimension; pads crop the cover to fill the view,
        // while other devices fit the whole cover inside it.
        ImageLoader.loadRounded(getRecyclerView(), (ImageView) helper.getView(R.id.iv_album), CoverUrls.getCoverUrl(item.getAlbumPay().getCover()), R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px), DeviceUtils.isPad() ? ImageLoader.ImageScaleType.CENTER_CROP : ImageLoader.ImageScaleType.FIT_CENTER);
        helper.setText(R.id.album_title, item.getAlbumPay().getTitle() != null ? item.getAlbumPay().getTitle() : "");
        // Formats with the device locale, so a count of 12 shows as 12 followed by the episode
        // suffix.
        helper.setText(R.id.tv_episode_count, String.format(Locale.getDefault(), "%d集", item.getAlbumPay().getIncludeTrackCount()));
        helper.setText(R.id.tv_play_count, StringUtils.formatCount(item.getAlbumPay().getPlayCount()));
        // Types 1, 2 and 3 each show the tag with their own background and string. Any other value
        // hides the tag, so a reused row never keeps a stale one.
        switch (item.getAlbumPay().getType()) {
            case 1:
                helper.setVisible(R.id.tv_status, true);
                helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_vip).setText(R.id.tv_status, R.string.str_tag_vip);
                break;
            case 2:
                helper.setVisible(R.id.tv_status, true);
                helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_paid).setText(R.id.tv_status, R.string.str_tag_paid);
                break;
            case 3:
                helper.setVisible(R.id.tv_status, true);
                helper.setBackgroundRes(R.id.tv_status, R.drawable.bg_tag_pay).setText(R.id.tv_status, R.string.str_tag_pay);
                break;

            default:
                helper.setVisible(R.id.tv_status, false);
                break;
        }
    }

    /**
     * Passes 0 as the layout id to the base adapter; being protected, it is reached only from
     * subclasses or this package.
     */
    protected PaidAlbumAdapter() {
        super(0);
    }

}
