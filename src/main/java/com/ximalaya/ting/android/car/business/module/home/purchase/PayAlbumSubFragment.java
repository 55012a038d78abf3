package com.ximalaya.ting.android.car.business.module.home.purchase;

import android.os.Bundle;

import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.payalbum.PayAlbumPresenter;
import com.ximalaya.ting.android.ecarx.R;

/**
 * The album purchase page inside the purchase dialog (PayDialogFragment): PayAlbumFragment's
 * page without a title bar, which closes the dialog when it leaves.
 */
public class PayAlbumSubFragment extends PayAlbumFragment {

    /**
     * Buys the whole album.
     */
    public static PayAlbumSubFragment newInstance(long albumId) {
        Bundle args = new Bundle();
        args.putLong("bundle_key_album_id", albumId);
        args.putInt("bundle_key_pay_type", 1);
        args.putInt("bundle_key_pay_album_from", PayAlbumPresenter.HISTORY_PAGE);
        return newInstance(args);
    }

    public static PayAlbumSubFragment newInstance(Bundle args) {
        PayAlbumSubFragment fragment = new PayAlbumSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Buys the tracks in trackIds (ids joined by commas); desc names the bundle on its tab.
     */
    public static Bundle createArguments(long albumId, String desc, String trackIds) {
        Bundle args = new Bundle();
        args.putLong("bundle_key_album_id", albumId);
        args.putString("bundle_key_track_ids", trackIds);
        args.putInt("bundle_key_pay_type", 2);
        args.putString("bundle_key_pay_descrption", desc);
        args.putInt("bundle_key_pay_album_from", PayAlbumPresenter.HISTORY_PAGE);
        return args;
    }

    @Override
    public int getContainerLayoutId() {
        return DeviceUtils.isLandscape() ? R.layout.fra_sub_pay_album_h : R.layout.fra_sub_pay_album_v;
    }

    /**
     * Leaving the page after the purchase closes the dialog.
     */
    @Override
    public void pop() {
        PayDialogFragment.postPayResult(true);
    }

    @Override
    public String returnLogicPageTitle() {
        return "专辑购买弹窗";
    }
}
