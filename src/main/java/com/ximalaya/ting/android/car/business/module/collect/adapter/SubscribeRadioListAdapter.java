/*
 * Fills one row of the subscribed-radio list from a RadioCollectWrapper, reading the name, id and
 * cover from the radio it wraps. The name is highlighted while PlayStateModule reports that radio
 * as playing, and is white otherwise. Four views are registered as child clicks, and the label on
 * the top button follows getIsTop.
 */
package com.ximalaya.ting.android.car.business.module.collect.adapter;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectWrapper;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

public class SubscribeRadioListAdapter extends XmCarBaseAdapter<RadioCollectWrapper, BaseViewHolder> {
    /**
     * Set once in the constructor and passed to ImageLoader for each cover load.
     */
    private Fragment fragment;

    public SubscribeRadioListAdapter(Fragment fragment) {
        super(R.layout.item_subscribe_radio);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, RadioCollectWrapper item) {
        // Returning early leaves the recycled row's old contents in place.
        if (item == null) {
            return;
        }
        // CoverUrls.getRadioCoverUrl takes the whole radio object rather than a URL field.
        ImageLoader.loadRounded(fragment,
                (ImageView) holder.getView(R.id.cover),
                CoverUrls.getRadioCoverUrl(item.getRadio()),
                R.drawable.pic_place_holder_default,
                DimenUtils.getPixelSize(R.dimen.size_4px),
                ImageLoader.ImageScaleType.DEFAULT
        );
        holder.setText(R.id.radio_name, item.getRadio().getName());
        holder.addOnClickListener(R.id.subscribe_container);
        holder.addOnClickListener(R.id.cover);
        holder.addOnClickListener(R.id.ll_item_subscribe_radio);
        holder.addOnClickListener(R.id.rl_top);
        holder.setText(R.id.tv_top, item.getIsTop() ? "取消置顶" : "置顶");
        // The else branch matters: without it, a recycled row would keep the highlight of a radio
        // that is no longer playing.
        if (PlayStateModule.getInstance().isRadioPlaying(item.getRadio().getId())) {
            holder.setTextColor(R.id.radio_name, AppContext.getContext().getColor(R.color.color_ea5c4a));
        } else {
            holder.setTextColor(R.id.radio_name, AppContext.getContext().getColor(R.color.white));
        }
        // Radio rows use their own trace event name, which differs from the one used by the album
        // and live adapters.
        AutoTraceHelper.bindData(
                holder.getView(R.id.ic_subscribe),
                "Radio_Collect_Adapter_Like",
                item
        );
    }
}
