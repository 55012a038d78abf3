/*
 * Shows one-key playback entries as cards with a title and a rounded cover. Each card's play/pause
 * glyph and background reflect whether that entry is playing. convert records the adapter position
 * of a playing entry in playingPosition, which callers read through getPlayingPosition, and
 * registers the root view as a child-click target.
 */
package com.ximalaya.ting.android.car.business.module.home.category.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.manager.PlayStateModule;
import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryOneKey;
import com.ximalaya.ting.android.car.view.CarImageView;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

public class CategoryOneKeyAdapter extends XmCarBaseAdapter<IotCategoryOneKey, BaseViewHolder> {

    /**
     * Starts at -1 before any playing item is bound. It is overwritten only when a bound item is
     * playing and never reset here, so it holds the last such position seen.
     */
    private int playingPosition = -1;

    public CategoryOneKeyAdapter(List<IotCategoryOneKey> lists) {
        super(DeviceUtils.isLandscape() ? R.layout.item_category_onekey_h : R.layout.item_category_onekey_v, lists);
    }

    @Override
    protected void convert(BaseViewHolder helper, IotCategoryOneKey item) {
        helper.setText(R.id.title, item.getTitle());
        CarImageView imageView = helper.getView(R.id.cover);
        imageView.loadNetRes(item.getCover()).placeHolder(R.drawable.shape_radius_4px_white_ten).radius(DimenUtils.getPixelSize(R.dimen.size_4px)).build();
        boolean isPlaying = PlayStateModule.getInstance().isOneKeyPlaying(item.getId());
        if(isPlaying) {
            playingPosition = helper.getAdapterPosition();
        }
        helper.setText(R.id.icon_play, isPlaying ? R.string.car_icon_track_pause : R.string.car_icon_track_play);
        helper.setBackgroundRes(R.id.background, isPlaying ? R.drawable.shape_radius_4px_ea5c4a : R.drawable.shape_radius_4px_black_sixty);

        helper.addOnClickListener(R.id.root);
    }

    public int getPlayingPosition() {
        return playingPosition;
    }
}
