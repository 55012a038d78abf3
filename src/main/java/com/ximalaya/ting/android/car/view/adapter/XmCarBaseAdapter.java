/*
 * Abstract BaseQuickAdapter subclass that only forwards the layout id and an optional initial data
 * list; subclasses supply the item binding that BaseQuickAdapter asks for.
 */
package com.ximalaya.ting.android.car.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The app's base for single-layout list adapters.
 */
public abstract class XmCarBaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public XmCarBaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    public XmCarBaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
