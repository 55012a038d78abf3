/*
 * Immutable event object carrying one success flag, fixed when it is constructed.
 */
package com.ximalaya.ting.android.ecarx.mcapi;

/**
 * 会员中心登录结束时发到 EventBus 的结果，true 为已登录
 */
public class LoginResultEvent {
    private final boolean success;

    public LoginResultEvent(boolean success) {
        this.success = success;
    }
}
