/*
 * Binds live rooms into list items. bindLive holds the shared binding and is also used by both
 * recommendation adapters. convert picks the tag text by the adapter's type: with type 1 it is the
 * room's status, otherwise its category name. Each bind highlights the title of the room now
 * playing and loads the cover with rounded corners, only the left ones in landscape.
 */
package com.ximalaya.ting.android.car.business.module.home.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

/**
 * 直播间列表；type 1 的标签显示直播状态，其他显示分类名
 */
public class LiveCollectAdapter extends XmCarBaseAdapter<IOTLive, BaseViewHolder> {

    private final int type;

    public LiveCollectAdapter(int layoutResId, List<IOTLive> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTLive item) {
        bindLive(mContext, helper, item, type == 1 ? statusText(item.getStatus()) : item.getCategoryName());
    }

    /**
     * Maps status codes to labels: 9 is 直播中, 5 is 预告 and 1 is 已结束. Any other code gives an empty
     * tag.
     */
    static String statusText(int status) {
        switch (status) {
            case 9:
                return "直播中";
            case 5:
                return "预告";
            case 1:
                return "已结束";
            default:
                return "";
        }
    }

    /**
     * Binds the views the live item layouts share; a playing room gets a highlighted title.
     */
    static void bindLive(Context context, BaseViewHolder helper, IOTLive item, String tag) {
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_tag, tag)
                .setText(R.id.tv_play_count, StringUtils.formatCount(item.getPlayCount()))
                .setText(R.id.tv_announcer, item.getNickName());
        // The color is chosen when the item is bound, so a change in play state shows only after
        // the item is bound again.
        helper.setTextColor(R.id.tv_title, context.getResources().getColor(
                PlayStateModule.getInstance().isLivePlaying(item.getLiveId()) ? R.color.color_ea5c4a : R.color.white));
        ImageLoader.loadRounded(context, (ImageView) helper.getView(R.id.iv_cover), CoverUrls.getLiveCover(item),
                R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px),
                DeviceUtils.isLandscape() ? ImageLoader.ImageScaleType.LEFT_CORNERS : ImageLoader.ImageScaleType.DEFAULT);
    }
}
