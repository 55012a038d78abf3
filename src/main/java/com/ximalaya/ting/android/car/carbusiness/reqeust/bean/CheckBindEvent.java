package com.ximalaya.ting.android.car.carbusiness.reqeust.bean;

/**
 * 事件：检查并连接车机播放器
 */
public class CheckBindEvent {
}
