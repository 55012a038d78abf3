/*
 * A horizontal recommendation list that mixes live rooms with a more item, each type with its own
 * landscape layout. Live items are bound by LiveCollectAdapter.bindLive with the category name as
 * the tag. More items, and live items with no live object, keep their layout as inflated and get
 * no binding.
 */
package com.ximalaya.ting.android.car.business.module.home.live.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.LiveRecommendMulityItem;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseMultiItemAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

/**
 * 直播推荐列表（横版）：直播间和“更多”
 */
public class LiveRecommendAdapterH extends XmCarBaseMultiItemAdapter<LiveRecommendMulityItem, BaseViewHolder> {

    public LiveRecommendAdapterH(List<LiveRecommendMulityItem> data) {
        super(data);
        addItemType(LiveRecommendMulityItem.TYPE_LIVE, R.layout.item_new_live_h);
        addItemType(LiveRecommendMulityItem.TYPE_MORE, R.layout.item_main_page_more_h);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRecommendMulityItem item) {
        if (item.getItemType() == LiveRecommendMulityItem.TYPE_LIVE && item.getLive() != null) {
            LiveCollectAdapter.bindLive(mContext, helper, item.getLive(), item.getLive().getCategoryName());
        }
    }
}
