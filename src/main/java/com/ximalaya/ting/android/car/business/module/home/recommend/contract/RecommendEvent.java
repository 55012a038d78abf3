package com.ximalaya.ting.android.car.business.module.home.recommend.contract;

/**
 * RecommendEvent
 */
public class RecommendEvent {
}
