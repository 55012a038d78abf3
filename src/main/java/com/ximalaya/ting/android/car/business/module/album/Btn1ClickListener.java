package com.ximalaya.ting.android.car.business.module.album;

import android.view.View;

/**
 * Starts the album purchase, which is always shown on btn1.
 */
class Btn1ClickListener implements View.OnClickListener {

    final AlbumFragmentH fragment;

    Btn1ClickListener(AlbumFragmentH fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().onPayClick();
    }
}
