package com.ximalaya.ting.android.car.business.module.album.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.business.module.album.util.AlbumSectionUtils;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

/**
 * The sections of an album's tracks, each item its section index. A section is labelled with its
 * episode range, counted the way the album list numbers its tracks: with 45 tracks in ascending
 * order the sections read "1~20", "21~40", "41~45".
 */
public class QuickSelectionAdapter extends XmCarBaseAdapter<Integer, BaseViewHolder> {

    private final long totalTracksCount;
    private int selectedIndex;
    private final boolean ascending;

    public QuickSelectionAdapter(long totalTracksCount, int selectedIndex, boolean asc, boolean recordDesc) {
        super(R.layout.item_quick_selection);
        this.totalTracksCount = totalTracksCount;
        this.selectedIndex = selectedIndex;
        // An album kept newest first numbers its tracks from the end, so its ascending request
        // shows falling numbers.
        this.ascending = asc != recordDesc;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer section) {
        long size = AlbumSectionUtils.SECTION_SIZE;
        long low;
        long high;
        if (ascending) {
            low = section * size + 1;
            high = Math.min((section + 1) * size, totalTracksCount);
        } else {
            high = totalTracksCount - section * size;
            low = Math.max(high - size + 1, 1);
        }
        helper.setText(R.id.tv_section, low + "~" + high);
        helper.setTextColor(R.id.tv_section, DimenUtils.getColor(section == selectedIndex ? R.color.color_ea5c4a : R.color.white));
    }
}
