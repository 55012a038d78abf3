/*
 * Shows each saved search keyword as one text row, with the row layout chosen by screen
 * orientation.
 */
package com.ximalaya.ting.android.car.business.module.home.search.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

/**
 * 搜索界面 搜索历史
 */
public class SearchHistoryAdapter extends XmCarBaseAdapter<String, BaseViewHolder> {

    /**
     * The layout is chosen once, from the orientation at construction time.
     */
    public SearchHistoryAdapter(List<String> data) {
        super(DeviceUtils.isLandscape() ? R.layout.item_search_history_h : R.layout.item_search_history_v, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
    }
}
