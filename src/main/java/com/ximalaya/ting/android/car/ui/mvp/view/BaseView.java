package com.ximalaya.ting.android.car.ui.mvp.view;

import android.content.Context;

/**
 * The view side of mvp: presenters read its context, check that it can update, and switch it
 * between loading, error, empty and normal content.
 */
public interface BaseView {

    Context getContext();

    boolean canUpdateUi();

    void showLoading();

    void showNetError();

    void showNoContent();

    void showNormalContent();

    void showProgressDialog(String message);

    void hideProgressDialog();
}
