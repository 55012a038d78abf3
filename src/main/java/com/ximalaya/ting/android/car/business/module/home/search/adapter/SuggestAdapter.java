/*
 * Shows each search-suggestion keyword as a single text row in one fixed layout.
 */
package com.ximalaya.ting.android.car.business.module.home.search.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTKeywordsBean;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

/**
 * 搜索界面 联想补词
 */
public class SuggestAdapter extends XmCarBaseAdapter<IOTKeywordsBean, BaseViewHolder> {

    /**
     * No initial data is given, and the layout does not depend on screen orientation.
     */
    public SuggestAdapter() {
        super(R.layout.item_keyword_suggest);
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTKeywordsBean item) {
        helper.setText(R.id.tv_suggest_name, item.getKeyword());
    }
}
