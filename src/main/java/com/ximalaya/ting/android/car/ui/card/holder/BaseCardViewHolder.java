/*
 * Base ViewHolder for card lists. It passes only the item view to RecyclerView.ViewHolder; the
 * adapter argument and bindAdapter do nothing here.
 */
package com.ximalaya.ting.android.car.ui.card.holder;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
* 基本的cardViewHolder
*/
public class BaseCardViewHolder extends RecyclerView.ViewHolder{

    private SparseArray<View> views = new SparseArray<>();

    public BaseCardViewHolder(RecyclerView.Adapter adapter, @NonNull View itemView) {
        super(itemView);
    }

    public void bindAdapter(RecyclerView.Adapter adapter) {
    }

}
