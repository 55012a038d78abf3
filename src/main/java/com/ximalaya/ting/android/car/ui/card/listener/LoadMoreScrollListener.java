package com.ximalaya.ting.android.car.ui.card.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
* @Description :到达最后一项的通用回调，可判断并加载更多数据
*/
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 最后一项已显示时的回调，一般用于加载更多数据
     *
     * */
    public abstract void onLastItemAttached(boolean isAttached);

}
