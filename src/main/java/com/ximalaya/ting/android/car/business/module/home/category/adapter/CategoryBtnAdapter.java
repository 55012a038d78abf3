/*
 * Renders one title-only button per list item, with a landscape or portrait button layout picked
 * once at construction. The item type is generic, so convert checks each item's runtime class to
 * choose where the title comes from: Category, RadioCategory or IotCategoryAllSubItem.
 */
package com.ximalaya.ting.android.car.business.module.home.category.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryAllSubItem;
import com.ximalaya.ting.android.car.view.adapter.XmCarBaseAdapter;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;

import java.util.List;

public class CategoryBtnAdapter<T> extends XmCarBaseAdapter<T, BaseViewHolder> {

    public CategoryBtnAdapter(List<T> lists) {
        // Orientation is read only here, so an adapter built in one orientation keeps that layout
        // until a new adapter is created.
        super(DeviceUtils.isLandscape() ? R.layout.item_category_btn : R.layout.item_category_btn_v, lists);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // An item of any other class sets no text, so tv_title keeps whatever the layout or an
        // earlier binding of that view left in it.
        if(item instanceof Category) {
            helper.setText(R.id.tv_title, ((Category) item).getCategoryName());
        } else if(item instanceof RadioCategory) {
            helper.setText(R.id.tv_title, ((RadioCategory) item).getRadioCategoryName());
        } else if(item instanceof IotCategoryAllSubItem) {
            IotCategoryAllSubItem subItem = (IotCategoryAllSubItem) item;
            helper.setText(R.id.tv_title, subItem.getTitle());
        }
    }
}
