/*
 * Declares the data requests behind the mine screen: SSO-code login, QR code, VIP claim, activity
 * list, listen/login time and token login. login and getActivities take the callback directly. The
 * other four take a Reference to it, so their results reach the caller only while that reference
 * still holds the callback.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.opensdk.model.customActivity.IotCustomizedActivityBean;
import com.ximalaya.ting.android.car.opensdk.model.user.IOTUserListenLoginTime;
import com.ximalaya.ting.android.opensdk.login.model.BitmapResponse;
import com.ximalaya.ting.android.opensdk.login.model.LoginResponse;

import java.lang.ref.Reference;

public interface MineDataSource extends BaseApiCallback {

    /**
     * 登录
     */
    void login(String cpDeviceId, long timestamp, ResultCallback<LoginResponse> callback);

    /**
     * 获取二维码
     */
    <R extends Reference<ResultCallback<BitmapResponse>>> void getQrCode(R callbackRef);

    /**
     * 领取vip
     */
    <R extends Reference<ResultCallback<Boolean>>> void claimVip(R callbackRef);

    /**
     * 获取活动
     */
    void getActivities(ResultCallback<IotCustomizedActivityBean[]> callback);

    /**
     * 获取收听登录时间
     */
    <R extends Reference<ResultCallback<IOTUserListenLoginTime>>> void getListenLoginTime(R callbackRef);

    /**
     * 通过token登录
     */
    <R extends Reference<ResultCallback<Boolean>>> void loginWithToken(R callbackRef);
}
