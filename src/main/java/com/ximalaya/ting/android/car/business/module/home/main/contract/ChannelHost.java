/*
 * Gives the channel module a model type that is exactly BaseModel.
 */
package com.ximalaya.ting.android.car.business.module.home.main.contract;

import com.ximalaya.ting.android.car.mvp.model.BaseModel;

public interface ChannelHost extends BaseModel {
    //只继承 BaseModel，没有新增方法
}
