/*
 * Binds one row of the live room list: a rounded cover, the name, the host, the state text, and a
 * mark for the room that is playing. A row counts as playing when PlayQueue's getSourceTotal
 * equals the room's live id. In that case the "playing" label is shown and the title gets the
 * highlight colour.
 */
package com.ximalaya.ting.android.car.business.module.play.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

/**
 * The live rooms of the live list dialog; the room the queue plays is marked.
 */
public class PlayLiveListAdapter extends XmCarBaseAdapter<IOTLive, BaseViewHolder> {

    public PlayLiveListAdapter(List<IOTLive> data) {
        super(R.layout.item_play_live_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTLive item) {
        boolean playing = PlayQueue.getInstance().getSourceTotal() == item.getLiveId();
        // Loaded with a placeholder image and a corner radius taken from a dimension resource, and
        // tied to the RecyclerView.
        ImageLoader.loadRounded(getRecyclerView(), (ImageView) helper.getView(R.id.iv_cover), item.getCoverLarge(),
                R.drawable.pic_place_holder_default, DimenUtils.getPixelSize(R.dimen.size_4px), ImageLoader.ImageScaleType.DEFAULT);
        // Status 9 is a room that is live now.
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_announcer, "主播：" + item.getNickName())
                .setText(R.id.tv_state, item.getStatus() == 9 ? item.getPlayCount() + "人" : "直播已结束")
                .setVisible(R.id.tv_playing, playing)
                .setTextColor(R.id.tv_title, DimenUtils.getColor(playing ? R.color.color_ea5c4a : R.color.white));
    }
}
