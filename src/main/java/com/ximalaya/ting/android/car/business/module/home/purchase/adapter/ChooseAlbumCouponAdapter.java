/*
 * Binds coupons into rows from one layout, each showing the coupon's display value followed by its
 * unit, and outlines the row whose coupon matches the one given to setSelectedCoupon.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

public class ChooseAlbumCouponAdapter extends XmCarBaseAdapter<IOTCouponInfo, BaseViewHolder> {
    private IOTCouponInfo selectedCoupon;
    public ChooseAlbumCouponAdapter(List<IOTCouponInfo> data) {
        super(R.layout.item_choose_album_coupon_h, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, IOTCouponInfo couponInfo) {
        // A row counts as selected only when both the coupon id and the promo code compare equal
        // with ==; with no selection, every row gets the plain background.
        if (selectedCoupon != null && selectedCoupon.getCouponId() == couponInfo.getCouponId()
                && selectedCoupon.getPromoCode() == couponInfo.getPromoCode()) {
            helper.setBackgroundRes(R.id.txt, R.drawable.shape_radius_4px_stroke_2px_ea5c4a_solid_color_white_ten);
        } else {
            helper.setBackgroundRes(R.id.txt, R.drawable.shape_radius_4px_white_ten);
        }
        helper.setText(R.id.txt, couponInfo.getShowValueStr() + couponInfo.getShowUnit());
    }

    /**
     * Only stores the coupon, so rows already on screen keep their old background until they are
     * bound again.
     */
    public void setSelectedCoupon(IOTCouponInfo selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

}
