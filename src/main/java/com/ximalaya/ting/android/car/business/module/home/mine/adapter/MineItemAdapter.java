/*
 * Renders the mine menu rows from MineItem with a single layout. The row whose mine index equals
 * selectedIndex shows at full opacity with its full picture id. Every other row is dimmed to 0.6
 * and shows its default picture id.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.business.model.MineItem;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

public class MineItemAdapter extends XmCarBaseAdapter<MineItem, BaseViewHolder> {

    /**
     * Starts at 0, so before any call to setSelectedIndex the item whose getMineIndex is 0 is the
     * highlighted one.
     */
    private int selectedIndex = 0;

    public MineItemAdapter(List<MineItem> list) {
        super(R.layout.new_mine_item, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, MineItem item) {
        if (item.getMineIndex() == selectedIndex) {
            holder.setText(R.id.tv_listen_preference, item.getTab().getTitle())
                    .setAlpha(R.id.tv_listen_preference, 1f)
                    .setAlpha(R.id.tv_new_mine_item, 1f)
                    .setText(R.id.tv_new_mine_item, item.getPicIdFull());
        } else {
            holder.setText(R.id.tv_listen_preference, item.getTab().getTitle())
                    .setText(R.id.tv_new_mine_item, item.getPicIdDefault())
                    .setAlpha(R.id.tv_new_mine_item, 0.6f)
                    .setAlpha(R.id.tv_listen_preference, 0.6f);
        }
    }

    /**
     * Only stores the index. Rows that are already bound keep their old look until the adapter
     * rebinds them.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
