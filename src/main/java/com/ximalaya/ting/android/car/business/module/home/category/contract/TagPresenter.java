/*
 * Generic presenter base for tag screens, open over any tag view and any tag model.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class TagPresenter<V extends ITagView, M extends ITagModel> extends BaseFragmentPresenter<V, M> {
}
