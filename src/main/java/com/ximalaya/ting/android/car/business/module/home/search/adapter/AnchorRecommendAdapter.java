/*
 * Shows recommended announcers as rounded avatars using the single layout item_recommend_anchor.
 * convert loads only the item's small picture into iv_cover with a 36px corner radius, scale type
 * 0 and the default placeholder.
 */
package com.ximalaya.ting.android.car.business.module.home.search.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchItem;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

class AnchorRecommendAdapter extends XmCarBaseAdapter<IOTSearchItem, BaseViewHolder> {

    public AnchorRecommendAdapter(List<IOTSearchItem> data) {
        super(R.layout.item_recommend_anchor, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IOTSearchItem item) {
        // The small picture URL is passed as is, without going through CoverUrls as the other
        // adapters' covers do.
        ImageLoader.loadRounded(mContext,
                (ImageView) holder.getView(R.id.iv_cover),
                item.getSmallPic(),
                R.drawable.pic_place_holder_default,
                DimenUtils.getPixelSize(R.dimen.size_36px), 0);
    }
}
