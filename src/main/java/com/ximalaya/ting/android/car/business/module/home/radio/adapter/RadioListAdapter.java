/*
 * Fills each row of the item_common_radio_h layout from one IOTRadio in convert(): the name, the
 * program now on air, the formatted play count, a cover with rounded corners, and a title colour
 * read from PlayStateModule at bind time.
 */
package com.ximalaya.ting.android.car.business.module.home.radio.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

/**
 * 电台列表：名称、正在播的节目、收听数；正在播放的电台标题高亮
 */
public class RadioListAdapter extends XmCarBaseAdapter<IOTRadio, BaseViewHolder> {

    public RadioListAdapter(List<IOTRadio> data) {
        super(R.layout.item_common_radio_h, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTRadio item) {
        // TextUtils.isEmpty is true for both null and "", and either one shows the fixed text
        // 暂无节目单 instead.
        String program = item.getPlayingProgramName();
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_live_program, TextUtils.isEmpty(program) ? "暂无节目单" : program)
                .setText(R.id.tv_play_count, StringUtils.formatCount(item.getPlayCount()));
        // The colour is read only while the row is bound, so after playback switches a row changes
        // colour only once it is bound again.
        helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(
                PlayStateModule.getInstance().isRadioPlaying(item.getId()) ? R.color.color_ea5c4a : R.color.white));
        // The corner radius is the size_4px dimension in pixels, and the placeholder drawable
        // shows until the cover has loaded.
        ImageLoader.loadRounded(mContext, (ImageView) helper.getView(R.id.iv_cover), CoverUrls.getRadioCoverUrl(item),
                R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px),
                ImageLoader.ImageScaleType.CENTER_CROP);
    }
}
