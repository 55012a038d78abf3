package com.ximalaya.ting.android.car.business.module.home.main.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

/**
 * mvp 中的 presenter 基类，model 固定为 ChannelDataModel
 */
public abstract class BaseChannelPresenter<V extends BaseView> extends BaseFragmentPresenter<V, ChannelDataModel> {
}
