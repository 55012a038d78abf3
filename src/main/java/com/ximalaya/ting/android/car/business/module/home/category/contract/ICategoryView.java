package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryALLItem;

import java.util.List;

/**
 * View contract for the category screen: the groups of all categories.
 */
public interface ICategoryView extends BaseListCallback {
    void showCategories(List<IotCategoryALLItem> items);
}
