/*
 * Binds live-room search results into rows that show title, category tag, formatted play count,
 * host nickname and a rounded cover.
 */
package com.ximalaya.ting.android.car.business.module.home.search.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

/**
 * 搜索界面 直播
 */
public class SearchLiveAdapter extends XmCarBaseAdapter<IOTLive, BaseViewHolder> {

    public SearchLiveAdapter(List<IOTLive> data) {
        // The row layout is fixed when the adapter is created. Later binds re-read the orientation
        // only to choose cover corners.
        super(DeviceUtils.isLandscape() ? R.layout.item_search_live : R.layout.item_search_live_v, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTLive item) {
        // StringUtils.formatCount formats the raw play count for display before it goes into the
        // text view.
        helper.setText(R.id.tv_title, item.getName()).
                setText(R.id.tv_tag, item.getCategoryName()).
                setText(R.id.tv_play_count, StringUtils.formatCount(item.getPlayCount())).
                setText(R.id.tv_announcer, item.getNickName());
        // In landscape only the left corners of the cover are rounded. In portrait the default
        // scale type is used.
        ImageLoader.loadRounded(mContext, (ImageView) helper.getView(R.id.iv_cover), CoverUrls.getLiveCover(item),
                R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px),
                DeviceUtils.isLandscape() ? ImageLoader.ImageScaleType.LEFT_CORNERS : ImageLoader.ImageScaleType.DEFAULT);
    }
}
