/*
 * Abstract presenter base that pairs a category view type with a category model type and declares
 * nothing more.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class CategoryPresenter<V extends ICategoryView, M extends ICategoryModel> extends BaseFragmentPresenter<V, M> {
}
