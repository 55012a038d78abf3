/*
 * Binds a list that mixes coupon rows (type 1) with a title row (type 2). The constructor
 * registers one layout per type, and convert fills that layout's views from the item.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.business.model.CouponReceiveMulityItem;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseMultiItemAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

public class CouponReceiveAdapter extends XmCarBaseMultiItemAdapter<CouponReceiveMulityItem, BaseViewHolder> {
    public CouponReceiveAdapter(List<CouponReceiveMulityItem> data) {
        super(data);
        // 1: 优惠券, 2: 标题
        addItemType(1, R.layout.item_coupon_receive_normal);
        addItemType(2, R.layout.item_coupon_receive_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponReceiveMulityItem couponInfo) {
        // Item types other than 1 and 2 fall through the switch and bind nothing.
        switch (couponInfo.getItemType()) {
            case 1:
                IOTCouponInfo info = couponInfo.getIotCouponInfo();
                helper.setText(R.id.tv_coupon_description, info.getShowTitle());
                helper.setText(R.id.tv_coupon_price, info.getShowValueStr());
                helper.setText(R.id.tv_coupon_unit, info.getShowUnit());
                // VIP coupons get the VIP rounded background and every other coupon gets the
                // common one.
                helper.setBackgroundRes(R.id.background, info.isVipCoupon() ? R.drawable.car_img_coupon_vip_round : R.drawable.car_img_coupon_common_round);
                break;
            case 2:
                // The count comes from the item's getSize; for example, 3 gives 恭喜你获得3张优惠券.
                // String.format uses the default locale for %d.
                helper.setText(R.id.title, String.format("恭喜你获得%d张优惠券", couponInfo.getSize()));
                break;
        }
    }
}
