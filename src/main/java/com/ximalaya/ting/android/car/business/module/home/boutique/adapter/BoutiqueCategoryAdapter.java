/*
 * Binds each boutique category to a single title text view. The item layout is chosen once, at
 * construction, from whether the device reports landscape orientation.
 */
package com.ximalaya.ting.android.car.business.module.home.boutique.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.opensdk.model.boutique.IOTBoutiqueCategory;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;

import java.util.List;

/**
 * 精品页分类选项适配器
 */
public class BoutiqueCategoryAdapter extends XmCarBaseAdapter<IOTBoutiqueCategory, BaseViewHolder> {
  public BoutiqueCategoryAdapter(List<IOTBoutiqueCategory> data) {
    // Orientation is read only here, so a rotation after the adapter is built keeps the layout
    // chosen at that time.
    super(DeviceUtils.isLandscape() ? R.layout.item_category_btn : R.layout.item_category_btn_v, data);
  }

  @Override protected void convert(BaseViewHolder holder, IOTBoutiqueCategory item) {
    holder.setText(R.id.tv_title, item.getName());
  }
}
