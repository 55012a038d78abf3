/*
 * Abstract presenter tying CouponView to CouponModel. It adds a refresh entry point flagged by
 * isHeader and a hook that clears stored arguments.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.contract;

import com.ximalaya.ting.android.car.e.f.presenter.BaseFragmentPresenter;

public abstract class CouponPresenter extends BaseFragmentPresenter<CouponView, CouponModel> {

    /**
     * 刷新
     */
    public abstract void setRefreshing(boolean isHeader);

    /**
     * 清除参数
     */
    public abstract void clearArguments();
}
