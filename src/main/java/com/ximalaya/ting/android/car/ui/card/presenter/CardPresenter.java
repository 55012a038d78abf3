/*
 * Supplies a card's layout resource and fills an inflated holder with one item.
 */
package com.ximalaya.ting.android.car.ui.card.presenter;

import com.ximalaya.ting.android.car.ui.card.holder.BaseCardViewHolder;

public interface CardPresenter<T> {

    void bindView(BaseCardViewHolder holder, T data, int position);

    int getLayoutId();

}
