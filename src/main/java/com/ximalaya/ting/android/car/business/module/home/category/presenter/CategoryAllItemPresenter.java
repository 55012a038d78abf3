/*
 * Loads the full category list on each loadData call and passes it to the view. The view first
 * shows loading, then either the categories or the network error. Nothing is requested if no view
 * is attached when called, and a reply arriving after the view is detached is dropped.
 */
package com.ximalaya.ting.android.car.business.module.home.category.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.category.contract.CategoryPresenter;
import com.ximalaya.ting.android.car.business.module.home.category.contract.ICategoryView;
import com.ximalaya.ting.android.car.business.module.home.category.model.CategoryModelImpl;
import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryALLItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类
 */
public class CategoryAllItemPresenter extends CategoryPresenter<ICategoryView, CategoryModelImpl> {

    @Override
    public CategoryModelImpl createModel() {
        return new CategoryModelImpl();
    }

    @Override
    public void loadData() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        getModel().loadAllCategories(new ResultCallback<List<IotCategoryALLItem>>() {
            @Override
            public void onSuccess(List<IotCategoryALLItem> items) {
                if (isViewAttached()) {
                    // A null list from the model becomes an empty one, so showCategories is not
                    // given null here.
                    getView().showCategories(items == null ? new ArrayList<>() : items);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                if (isViewAttached()) {
                    getView().showNetError();
                }
            }
        });
    }
}
