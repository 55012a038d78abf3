/*
 * Binds VIP products into selectable rows, naming each one from its duration and auto-renew flag.
 * Each row is priced from the introductory price when there is one. The row at selectedPosition
 * gets dark text and a selected container. The signed label shows on the product whose item id
 * equals selectedItemId, and the two fields are checked independently.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

public class PayVipAdapter extends XmCarBaseAdapter<IOTProduct, BaseViewHolder> {

    /**
     * Compared as a string with each product's item id, so 1001 matches "1001".
     */
    private long selectedItemId;
    /**
     * Compared with the holder's layout position; as an int field it starts at 0.
     */
    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder helper, IOTProduct product) {
        String introductoryPrice = product.getIntroductoryPrice();
        String name = "";
        String priceStr = "";
        String durationDays = product.getDurationDays();
        // Auto-renew applies only when the flag is exactly "y"; any other value, null included,
        // counts as a one-off purchase.
        boolean isAutoRenew = TextUtils.equals(product.getIsAutoRenew(), "y");
        // A switch on a String throws if durationDays is null. Durations 31, 93 and 365 map to
        // monthly, quarterly and yearly names; for example "93" with auto-renew gives the
        // continuous quarterly name. Any other duration falls back to the product name.
        switch (durationDays) {
            case "31":
                if (isAutoRenew) {
                    name = "连续包月";
                } else {
                    name = "按月购买";
                }
                break;
            case "93":
                if (isAutoRenew) {
                    name = "连续包季";
                } else {
                    name = "按季购买";
                }
                break;
            case "365":
                if (isAutoRenew) {
                    name = "连续包年";
                } else {
                    name = "按年购买";
                }
                break;
            default:
                name = product.getProductName();
                break;
        }
        // With an introductory price, that price is shown and the discounted price appears struck
        // through in its group. Without one, the discounted price is shown and that group is
        // hidden.
        if (!TextUtils.isEmpty(introductoryPrice)) {
            priceStr = introductoryPrice;
            String originPriceStr = product.getProductDiscountedPrice();
            SpannableString ss = new SpannableString(originPriceStr);  //设置文字
            StrikethroughSpan ds = new StrikethroughSpan();         //设置删除线
            // The span covers the whole string, from 0 to its length.
            ss.setSpan(ds, 0, originPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setVisible(R.id.group_first_discount, true).setText(R.id.tv_original_price, ss);
        } else {
            helper.setVisible(R.id.group_first_discount, false);
            priceStr = product.getProductDiscountedPrice();
        }
        boolean selected = helper.getLayoutPosition() == selectedPosition;
        boolean hasSigned = TextUtils.equals(product.getProductItemId(), String.valueOf(selectedItemId));
        // Every text colour is set on each bind, so a row that loses selection goes back to white.
        helper.setText(R.id.tv_name, name).setText(R.id.tv_price, "¥ " + priceStr)
                .setTextColor(R.id.tv_name, selected ? DimenUtils.getColor(R.color.color_1e2124) : DimenUtils.getColor(R.color.white))
                .setTextColor(R.id.tv_price, selected ? DimenUtils.getColor(R.color.color_1e2124) : DimenUtils.getColor(R.color.white))
                .setTextColor(R.id.tv_original_price, selected ? DimenUtils.getColor(R.color.color_1e2124) : DimenUtils.getColor(R.color.white))
                .setTextColor(R.id.tv_signed, selected ? DimenUtils.getColor(R.color.color_60_1E2124) : DimenUtils.getColor(R.color.white))
                .setVisible(R.id.tv_signed, hasSigned)
                .setBackgroundRes(R.id.rl_container, CarModeModule.getInstance().isKidMode() ? R.drawable.bg_selector_ffd55f_1affffff_radius_4 : R.drawable.bg_selector_pay_vip)
                .getView(R.id.rl_container).setSelected(selected);
    }

    /**
     * Passes 0 as the layout id to the base adapter; being protected, it is reached only from
     * subclasses or this package.
     */
    protected PayVipAdapter() {
        super(0);
    }

}
