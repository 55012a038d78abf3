package com.ximalaya.ting.android.car.opensdk.model;

/**
 * IOT 开放接口返回数据的公共父类
 */
public class XimaIotDataResponse {
}
