/*
 * Binds radio station search items into cells. The constructor picks item_small_radio on a pad and
 * item_common_radio_h otherwise. convert sets the name, formatted play count and current program,
 * then loads a rounded, center-cropped cover.
 */
package com.ximalaya.ting.android.car.business.module.home.search.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchItem;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

class RadioAdapter extends XmCarBaseAdapter<IOTSearchItem, BaseViewHolder> {

    public RadioAdapter(List<IOTSearchItem> data) {
        super(DeviceUtils.isPad() ? R.layout.item_small_radio : R.layout.item_common_radio_h, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IOTSearchItem item) {
        String programName = item.getPlayingProgramName();
        String liveCover = item.getLargeCoverUrl();
        // TextUtils.isEmpty treats both null and an empty program name as missing, and then the
        // fixed placeholder text is shown instead. That text goes to tv_announcer on a pad and to
        // tv_live_program otherwise.
        holder.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_play_count, StringUtils.formatCount(item.getPlayCount()))
                .setText(DeviceUtils.isPad() ? R.id.tv_announcer : R.id.tv_live_program, TextUtils.isEmpty(programName) ? "暂无节目单" : programName);
        // The large cover URL is preferred. If it is null or empty, the small cover URL is used
        // unchecked, so a missing small cover leaves only the placeholder drawable.
        ImageLoader.loadRounded(mContext, (ImageView) holder.getView(R.id.iv_cover),
                TextUtils.isEmpty(liveCover) ? item.getSmallCoverUrl() : liveCover,
                R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px),
                ImageLoader.ImageScaleType.CENTER_CROP);
    }
}
