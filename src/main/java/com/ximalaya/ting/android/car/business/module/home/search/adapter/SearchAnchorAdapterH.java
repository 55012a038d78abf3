/*
 * Binds announcer search results into rows that show a nickname and a rounded avatar, using a
 * landscape or portrait row layout.
 */
package com.ximalaya.ting.android.car.business.module.home.search.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

/**
 * 搜索结果 主播 适配器
 */
public class SearchAnchorAdapterH extends XmCarBaseAdapter<IOTAnnouncer, BaseViewHolder> {

    /**
     * The orientation is read once, here, so the row layout stays fixed for the adapter's
     * lifetime. Each bind still checks orientation again to choose the avatar corner size.
     */
    public SearchAnchorAdapterH(List<IOTAnnouncer> data) {
        super(DeviceUtils.isLandscape() ? R.layout.item_anchor : R.layout.item_anchor_v, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTAnnouncer item) {
        // A null nickname is shown as an empty string.
        helper.setText(R.id.tv_name, item.getNickname() == null ? "" : item.getNickname());
        ImageView imageView = helper.getView(R.id.iv_host);
        // The avatar uses a 34px corner dimension in landscape and 25px in portrait.
        ImageLoader.loadRounded(getRecyclerView(), imageView, item.getSmallPic(), R.drawable.pic_place_holder_default,
                DimenUtils.getPixelSize(DeviceUtils.isLandscape() ? R.dimen.size_34px : R.dimen.size_25px),
                ImageLoader.ImageScaleType.DEFAULT);
    }
}
