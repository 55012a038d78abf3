/*
 * Binds VIP products into selectable sub-cards, using the same pricing, header and highlight rules
 * as the full card adapter but with no divider and no space after the currency sign. Highlighting
 * and getSelectedProductId follow selectedPosition, while selectedItemId is matched against
 * product item ids to derive selectedItemIndex. setNewData works that index out again, so an id
 * set before the data arrives still resolves once the list is replaced.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

public class PayVipCardSubAdapter extends XmCarBaseAdapter<IOTProduct, BaseViewHolder> {

    /**
     * -1 means no position has been chosen, so no card is highlighted and getSelectedProductId
     * returns null.
     */
    private int selectedPosition = -1;
    private long selectedItemId = 0;
    private boolean selectionMade = false;
    /**
     * Stays -1 until an id match is found; after that it keeps its last value even if a later id
     * matches nothing.
     */
    private int selectedItemIndex = -1;

    public PayVipCardSubAdapter(List<IOTProduct> data) {
        super(R.layout.item_sub_card_vip_product, data);
    }

    /**
     * Scans the whole list without stopping, so with duplicate ids the last match wins; an empty
     * list leaves the index as it was.
     */
    private void updateSelectedIndex() {
        List<IOTProduct> list = getData();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getProductItemId(), String.valueOf(selectedItemId))) {
                selectedItemIndex = i;
            }
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, IOTProduct product) {
        // The introductory price wins when present, otherwise the discounted price is used. The
        // shown price must not be null because its length is taken for the strikethrough span.
        String priceStr = TextUtils.isEmpty(product.getIntroductoryPrice()) ? product.getProductDiscountedPrice() : product.getIntroductoryPrice();
        String originPriceStr = product.getShowPrice();
        String name = product.getProductName();
        String activityInfo = product.getActivityDesc();
        SpannableString ss = new SpannableString(originPriceStr); // 设置原价删除线样式。
        StrikethroughSpan ds = new StrikethroughSpan();
        ss.setSpan(ds, 0, originPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clears the header text as well as hiding it, so a reused card carries no old activity
        // text.
        if (TextUtils.isEmpty(activityInfo)) {
            helper.setText(R.id.tv_header, "").setVisible(R.id.tv_header, false);
        } else {
            helper.setText(R.id.tv_header, activityInfo).setVisible(R.id.tv_header, true);
        }
        // Highlighting depends only on selectedPosition, never on selectedItemId.
        boolean selected = helper.getLayoutPosition() == selectedPosition;
        helper.setText(R.id.tv_name, name)
                .setTextColor(R.id.tv_name, selected ? DimenUtils.getColor(R.color.color_1e2124) : DimenUtils.getColor(R.color.color_d2a489))
                .setText(R.id.tv_price, "¥" + priceStr).setText(R.id.tv_price_delete, ss)
                .setTextColor(R.id.tv_price, selected ? DimenUtils.getColor(R.color.color_1e2124) : DimenUtils.getColor(R.color.color_d2a489))
                .setTextColor(R.id.tv_price_delete, selected ? DimenUtils.getColor(R.color.color_60_1E2124) : DimenUtils.getColor(R.color.color_60_d2a489))
                .setTextColor(R.id.tv_guide, selected ? DimenUtils.getColor(R.color.color_60_1E2124) : DimenUtils.getColor(R.color.color_60_d2a489))
                .setText(R.id.tv_guide, product.getGuideDesc())
                .setBackgroundRes(R.id.v_card_container, R.drawable.bg_vip_pay_card_selector)
                .getView(R.id.v_card_container).setSelected(selected);
    }

    public String getSelectedProductId() {
        // Returns null before any position is set; a position past the end of the data throws from
        // the list lookup.
        if (selectedPosition < 0) {
            return null;
        }
        return getData().get(selectedPosition).getProductItemId();
    }

    public long getSelectedItemId() {
        return selectedItemId;
    }

    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }

    public boolean isSelectionMade() {
        return selectionMade;
    }

    @Override
    public void setNewData(List<IOTProduct> data) {
        // The base call replaces the data first, so the id match below scans the new list.
        super.setNewData(data);
        updateSelectedIndex();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Binds every row again, so both the old and the new position redraw.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * 按项目 ID 设置选中项，并更新其在列表中的下标。
     */
    public void setSelectedItemId(long selectedItemId) {
        this.selectedItemId = selectedItemId;
        // Scans the current data at once; if it is not loaded yet, the later setNewData call finds
        // the index.
        updateSelectedIndex();
        // Set even when no product matched the id.
        this.selectionMade = true;
        notifyDataSetChanged();
    }
}
