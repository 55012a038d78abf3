package com.ximalaya.ting.android.car.business.module.album;

import android.view.View;

/**
 * Opens the VIP offer from whichever button currently shows it.
 */
class Btn2ClickListener implements View.OnClickListener {
    final AlbumFragmentH fragment;

    Btn2ClickListener(AlbumFragmentH fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().onVipClick();
    }
}
