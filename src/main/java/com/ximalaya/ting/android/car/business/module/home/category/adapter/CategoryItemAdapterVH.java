/*
 * Binds a multi-type list of category main-page entries, with both item-type layouts chosen by
 * orientation in the constructor. convert dispatches on each item's getItemType. Type 1 rows get
 * an album card showing cover, title, play count, an optional announcer, a paid-status tag and a
 * highlighted title while that album plays. Type 2 rows are registered with a layout but get no
 * binding here.
 */
package com.ximalaya.ting.android.car.business.module.home.category.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.business.model.CategoryMainPageMulityItem;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.view.CarImageView;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseMultiItemAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

public class CategoryItemAdapterVH extends XmCarBaseMultiItemAdapter<CategoryMainPageMulityItem, BaseViewHolder> {

    public CategoryItemAdapterVH(List<CategoryMainPageMulityItem> data) {
        super(data);
        // Orientation is sampled once, and both item-type layouts follow that single reading.
        boolean horizontal = DeviceUtils.isLandscape();
        // item type 1: album, item type 2: "more" entry
        int layoutId = horizontal ? R.layout.item_boutique_album : R.layout.item_main_page_radio_and_category_v;
        addItemType(1, layoutId);
        layoutId = horizontal ? R.layout.item_main_page_more_h : R.layout.item_main_page_more_v;
        addItemType(2, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryMainPageMulityItem item) {
        int itemType = item.getItemType();
        // Type 2, and any type not registered above, skip binding and are shown as inflated.
        if(itemType == 1) {
            IOTAlbumPay album = item.getAlbumPay();
            // The album's raw cover value goes through CoverUrls.getCoverUrl before it reaches the
            // image loader, which rounds corners by the size_4px dimension.
            String cover = CoverUrls.getCoverUrl(album.getCover());
            helper.setText(R.id.tv_title, album.getTitle());
            ((CarImageView) helper.getView(R.id.iv_cover)).loadNetRes(cover).radius((int) mContext.getResources().getDimension(R.dimen.size_4px)).build();
            helper.setText(R.id.tv_play_count, StringUtils.formatCount(album.getPlayCount()));
            // The announcer line is written only when DeviceUtils.isAnnouncerShown is true.
            // Otherwise tv_live_program keeps its earlier text.
            if(DeviceUtils.isAnnouncerShown()) {
                helper.setText(R.id.tv_live_program, album.getAnnouncer().getNickname());
            }
            // Types 1, 2 and 3 each make tv_status visible with their own background and label:
            // the vip, paid and pay resources. Any other type hides it, so a recycled row never
            // keeps a tag from a previous album.
            switch (album.getType()) {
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
            // The colour is recomputed on every bind, so rebinding after playback changes moves
            // the highlight. The album whose id PlayStateModule reports as playing gets
            // color_ea5c4a, and every other album gets white.
            helper.setTextColor(R.id.tv_title,
                    PlayStateModule.isAlbumPlaying(album.getId()) ? mContext.getResources().getColor(R.color.color_ea5c4a) : mContext.getResources().getColor(R.color.white));
        }
    }
}
