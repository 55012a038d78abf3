/*
 * Loads the category page's header data, choosing the source by the car's mode: the meta attribute
 * cards in kid mode, otherwise the category tags. Both paths show loading first and send failures
 * to showError, which shows the network error only while a view is attached. Successful results
 * reach the view as received, null included.
 */
package com.ximalaya.ting.android.car.business.module.home.category.presenter;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.model.MetaAttributeCard;
import com.ximalaya.ting.android.car.business.module.home.category.contract.AbstractCategoryTagPresenter;
import com.ximalaya.ting.android.car.business.module.home.category.model.CategoryModelImpl;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.opensdk.model.category.IotCategoryTag;

import java.util.List;

public class CategoryTagPresenterImpl extends AbstractCategoryTagPresenter {

    @Override
    public CategoryModelImpl createModel() {
        return new CategoryModelImpl();
    }

    @Override
    public void loadData() {
        // With no view attached the call does nothing, and no request is sent.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        // The mode is read on each loadData, so a mode switch takes effect on the next load.
        if (CarModeModule.getInstance().isKidMode()) {
            getModel().loadMetaCards(new ResultCallback<List<MetaAttributeCard>>() {
                @Override
                public void onSuccess(List<MetaAttributeCard> cards) {
                    if (isViewAttached()) {
                        getView().showMetaCards(cards);
                    }
                }

                @Override
                public void onError(ErrorResponse status) {
                    showError();
                }
            });
        } else {
            getModel().loadTags(new ResultCallback<List<IotCategoryTag>>() {
                @Override
                public void onSuccess(List<IotCategoryTag> tags) {
                    if (isViewAttached()) {
                        getView().showTags(tags);
                    }
                }

                @Override
                public void onError(ErrorResponse status) {
                    showError();
                }
            });
        }
    }

    private void showError() {
        if (isViewAttached()) {
            getView().showNetError();
        }
    }
}
