package com.ximalaya.ting.android.car.business.module.home.purchase.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;

import java.util.List;

/**
 * Base of purchase lists whose rows hold lists of their own; ScrollPositionManager saves the
 * scroll of those inner lists instead of this one.
 */
public abstract class PurchaseAlbumAdapter<T> extends XmCarBaseAdapter<T, BaseViewHolder> {

    protected PurchaseAlbumAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
