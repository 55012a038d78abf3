/*
 * Binds live-room search items into list cells, switching both the layout and some bindings on
 * DeviceUtils.isPad. The constructor fixes the layout. convert loads the cover from
 * CoverUrls.getLiveCover, then fills the room name, category tag, play count and host nickname.
 */
package com.ximalaya.ting.android.car.business.module.home.search.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchItem;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

class LiveRoomAdapter extends XmCarBaseAdapter<IOTSearchItem, BaseViewHolder> {

    public LiveRoomAdapter(List<IOTSearchItem> data) {
        super(DeviceUtils.isPad() ? R.layout.item_live_room_small : R.layout.item_search_live, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IOTSearchItem item) {
        // Scale type 0 is used on a pad and CENTER_CROP otherwise, so the same isPad check must
        // keep matching the layout chosen in the constructor.
        ImageLoader.loadRounded(mContext,
                (ImageView) holder.getView(R.id.iv_cover),
                CoverUrls.getLiveCover(item),
                R.drawable.pic_place_holder_default,
                DimenUtils.getPixelSize(R.dimen.size_4px),
                DeviceUtils.isPad() ? 0 : ImageLoader.ImageScaleType.CENTER_CROP);
        // The room name goes to tv_name on a pad and to tv_title otherwise, because the two
        // layouts use different ids for it. The play count is shortened by StringUtils.formatCount
        // and gets the literal 人 suffix.
        holder.setText(DeviceUtils.isPad() ? R.id.tv_name : R.id.tv_title, item.getName())
                .setText(R.id.tv_tag, item.getCategoryName())
                .setText(R.id.tv_play_count, StringUtils.formatCount(item.getPlayCount()) + "人")
                .setText(R.id.tv_announcer, item.getNickName());
    }
}
