package com.ximalaya.ting.android.car.business.module.home.main.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;

/**
 * mvp 中的 view 接口
 */
public interface BaseView extends BaseListCallback {
    /**
     * 判断 view 是否 active ，这时候才需要 view 继续执行任务，如果 view 已经被销毁
     * 就不需要执行了
     */
    boolean isActive();
}
