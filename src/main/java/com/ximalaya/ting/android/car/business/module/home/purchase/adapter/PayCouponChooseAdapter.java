/*
 * Binds coupons into cards showing a validity range, price, unit, a VIP or common header
 * background, a selected marker and an optional overlay. Two flags shared by all rows decide the
 * rest: showShader turns the overlay on, and compact makes each card show a show-more link instead
 * of its name and description.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.carbusiness.util.PlaySourceHolder;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.ArrayList;

public class PayCouponChooseAdapter extends XmCarBaseAdapter<IOTCouponInfo, BaseViewHolder> {

    public PayCouponChooseAdapter(ArrayList<IOTCouponInfo> data) {
        super(R.layout.item_pay_coupon_choose, data);
    }

    /**
     * Neither setter refreshes the list, so a change takes effect only as rows are next bound.
     */
    boolean showShader = false;
    boolean compact = true;

    public void setShowShader(boolean showShader) {
        this.showShader = showShader;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    protected void convert(BaseViewHolder helper, IOTCouponInfo couponInfo) {
        // The validity text reads start, a spaced dash, then end, each formatted by
        // PlaySourceHolder.format.
        helper.setText(R.id.tv_coupon_vaild_time, PlaySourceHolder.format(couponInfo.getStartTime()) + " - " + PlaySourceHolder.format(couponInfo.getEndTime()));
        helper.setText(R.id.tv_coupon_price, couponInfo.getShowValueStr());
        helper.setText(R.id.tv_coupon_unit, couponInfo.getShowUnit());
        helper.setBackgroundRes(R.id.bg_top, couponInfo.isVipCoupon() ? R.drawable.car_img_coupon_vip_top_round : R.drawable.car_img_coupon_common_top_round);
        // Selection is read from each coupon's own flag, not held in the adapter.
        helper.getView(R.id.bg_select).setVisibility(couponInfo.isSelected() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.bg_shader).setVisibility(showShader ? View.VISIBLE : View.GONE);
        // Compact mode registers the show-more link as a child click so the adapter's item child
        // click listener receives it. Each branch sets the visibility of both layouts' views,
        // since views are reused.
        if (compact) {
            helper.setVisible(R.id.tv_show_more, true);
            helper.addOnClickListener(R.id.tv_show_more);
            helper.setVisible(R.id.tv_coupon_title, false);
            helper.setVisible(R.id.tv_coupon_description, false);
        } else {
            helper.setText(R.id.tv_coupon_title, couponInfo.getName());
            helper.setText(R.id.tv_coupon_description, couponInfo.getShowTitle());
            helper.setVisible(R.id.tv_coupon_title, true);
            helper.setVisible(R.id.tv_coupon_description, true);
            helper.setVisible(R.id.tv_show_more, false);
        }
    }

}
