/*
 * Keeps one MemberCenterApi per process, created lazily by the library's own factory with the
 * application context; isSupported asks that shared instance for its SDK version.
 */
package com.ximalaya.ting.android.ecarx.mcapi;

import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.AppContext;

import membercenter.api.MemberCenterApi;

/**
 * 应用内共用的会员中心接口，由 membercenter.api.MemberCenterApiFactory 创建
 */
public class MemberCenterApiFactory {

    private static final SingletonHolder<MemberCenterApi> instance = new SingletonHolder<MemberCenterApi>() {
        @Override
        protected MemberCenterApi create() {
            return membercenter.api.MemberCenterApiFactory.createApi(AppContext.getContext());
        }
    };

    public static MemberCenterApi getInstance() {
        return instance.get();
    }

    // 车上装有会员中心且声明了 SDK 版本
    public static boolean isSupported() {
        // Any version above 0 counts as supported; this call creates the shared instance if it
        // does not exist yet.
        return getInstance().getSdkVersion() > 0;
    }
}
