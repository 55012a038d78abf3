package com.ximalaya.ting.android.car.view.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The app's base for list adapters with one layout per item type.
 */
public abstract class XmCarBaseMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> {

    public XmCarBaseMultiItemAdapter(List<T> data) {
        super(data);
    }
}
