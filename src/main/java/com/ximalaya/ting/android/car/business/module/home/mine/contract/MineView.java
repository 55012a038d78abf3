/*
 * Screen-side operations the mine presenter can call: loading state, errors, activities, login and
 * VIP status, QR code, messages, toasts and listen/login time. getActivity lets the presenter
 * reach the hosting Activity. The interface extends BaseListCallback, so the list callbacks
 * declared there come with it.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.contract;

import android.app.Activity;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.customActivity.IotCustomizedActivityBean;
import com.ximalaya.ting.android.car.opensdk.model.user.IOTUserListenLoginTime;
import com.ximalaya.ting.android.opensdk.login.model.BitmapResponse;

public interface MineView extends BaseListCallback {

    /**
     * 是否显示loading
     */
    void setLoading(boolean isShow);

    /**
     * dismiss loading
     */
    void dismissLoading();

    /**
     * 错误
     */
    void showError(boolean noData, String msg);

    /**
     * 显示活动
     */
    void showActivities(IotCustomizedActivityBean[] iotActivities);

    /**
     * 显示登录成功
     */
    void showLoginSuccess(boolean isVip, String showLogin, long showTitle, boolean login, String showSub);

    /**
     * 获取上下文
     */
    Activity getActivity();

    /**
     * ｖｉｐ状态
     */
    void showVipStatus(boolean isLogin, boolean isVip, String message, String desc);

    /**
     * 二维码
     */
    void showQrCode(BitmapResponse response);

    /**
     * 显示消息
     */
    void showMessage(String message);

    /**
     * 显示通知
     */
    void showToast(boolean showNotifyType, String message);

    /**
     * 显示收听时间
     */
    void showListenLoginTime(IOTUserListenLoginTime data);
}
