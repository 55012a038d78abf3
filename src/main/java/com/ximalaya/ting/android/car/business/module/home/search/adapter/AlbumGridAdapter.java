/*
 * Binds album entries into grid cells for a recycler list. The constructor picks one row layout
 * for the whole adapter from the device kind and an announcer flag. convert then fills each
 * recycled cell with a rounded cover, an optional second cover, the title and a type tag.
 */
package com.ximalaya.ting.android.car.business.module.home.search.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

class AlbumGridAdapter extends XmCarBaseAdapter<IOTAlbumFull, BaseViewHolder> {

    public AlbumGridAdapter(List<IOTAlbumFull> data, boolean isAnnouncer) {
        // The layout is fixed at construction. On a pad every cell uses item_grid_album and
        // isAnnouncer is ignored. Otherwise true selects item_announcer_album_v and false selects
        // item_grid_album_v.
        super(DeviceUtils.isPad() ? R.layout.item_grid_album : isAnnouncer ? R.layout.item_announcer_album_v : R.layout.item_grid_album_v, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTAlbumFull item) {
        ImageLoader.loadRounded(
            mContext,
            (ImageView) helper.getView(R.id.iv_cover),
            CoverUrls.getCoverUrl(item.getCover()),
            R.drawable.pic_place_holder_default,
            DimenUtils.getPixelSize(R.dimen.size_4px),
            0
        );
        ImageView ivSmall = (ImageView) helper.getView(R.id.iv_small);
        // getView returns null when the chosen layout has no iv_small, so this check lets one
        // convert serve every layout. When the view exists, it gets the same cover with the larger
        // 28px corner radius.
        if (null != ivSmall) {
            ImageLoader.loadRounded(
                mContext,
                ivSmall,
                CoverUrls.getCoverUrl(item.getCover()),
                R.drawable.pic_place_holder_default,
                DimenUtils.getPixelSize(R.dimen.size_28px),
                0
            );
        }
        helper.setText(R.id.tv_name, item.getTitle());
        // Types 1, 2 and 3 show tv_status with the VIP, paid or pay background and text. Any other
        // type hides it, which also clears a tag left over on a recycled cell.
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
