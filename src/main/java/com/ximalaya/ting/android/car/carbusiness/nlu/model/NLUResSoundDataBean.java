package com.ximalaya.ting.android.car.carbusiness.nlu.model;

/**
 * 语义查询命中的声音数据，调用方只透传不读取
 */
public class NLUResSoundDataBean {
}
