package com.ximalaya.ting.android.car.mvp.model;

/**
 * 数据模型的标记接口
 */
public interface BaseModel {

}
