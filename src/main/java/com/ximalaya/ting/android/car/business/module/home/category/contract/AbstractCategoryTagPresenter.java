package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.business.module.home.category.model.CategoryModelImpl;

/**
 * 分类页 presenter：普通模式加载分类标签，儿童模式加载分类卡片
 */
public abstract class AbstractCategoryTagPresenter extends CategoryTagPresenter<CategoryModelImpl> {
}
