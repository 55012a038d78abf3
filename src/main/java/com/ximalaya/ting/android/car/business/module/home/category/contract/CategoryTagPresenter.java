/*
 * Tag presenter fixed to the category tag view, leaving only the model type open.
 */
package com.ximalaya.ting.android.car.business.module.home.category.contract;

public abstract class CategoryTagPresenter<M extends ITagModel> extends TagPresenter<ICategoryTagView, M> {
}
