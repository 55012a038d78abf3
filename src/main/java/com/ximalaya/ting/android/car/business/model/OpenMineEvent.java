package com.ximalaya.ting.android.car.business.model;

/**
 * 事件：打开我的页面
 */
public class OpenMineEvent {
}
