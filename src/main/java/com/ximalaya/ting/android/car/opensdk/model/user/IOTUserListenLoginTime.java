/*
 * Gson-mapped response carrying cumulative, this-month and today figures for listening time and
 * login days, each read through a getter with no setters. The two boolean flags have no
 * @SerializedName, start false, and change only through the reverse methods. Callers that need a
 * flag in a known state should check it with isFlag1 or isFlag2 before toggling.
 */
package com.ximalaya.ting.android.car.opensdk.model.user;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 收听时长与登录天数信息
 */
public class IOTUserListenLoginTime  extends XimaIotDataResponse {

    /**
     * 累计收听时长
     */
    @SerializedName("all_listen_time")
    private long allListenTime;

    /**
     * 累计登录天数
     */
    @SerializedName("all_login_days")
    private int allLoginTime;

    /**
     * 本月收听时长
     */
    @SerializedName("month_listen_time")
    private long monthListenTime;

    /**
     * 本月登录天数
     */
    @SerializedName("month_login_days")
    private int monthLoginDays;

    /**
     * 今日收听时长
     */
    @SerializedName("today_listen_time")
    private long todayListenTime;

    /**
     * 今日登录天数
     */
    @SerializedName("today_login_days")
    private int todayLoginDays;

    /**
     * Starts false, and only reverseFlag1 changes it, so after n calls it is true exactly when n
     * is odd.
     */
    private boolean flag1 =false;

    private boolean flag2 = false;
    public IOTUserListenLoginTime() {
    }
    /**
     * 获取 累计收听时长
     */
    public long getAllListenTime() {
        return allListenTime;
    }

    /**
     * 获取 累计登录天数
     */
    public int getAllLoginTime() {
        // Returns the all_login_days value, which is a count of days and not a duration, despite
        // the getter's name.
        return allLoginTime;
    }

    /**
     * 获取 本月收听时长
     */
    public long getMonthListenTime() {
        return monthListenTime;
    }

    /**
     * 获取 本月登录天数
     */
    public int getMonthLoginDays() {
        return monthLoginDays;
    }

    /**
     * 获取 今日收听时长
     */
    public long getTodayListenTime() {
        return todayListenTime;
    }

    /**
     * 获取 今日登录天数
     */
    public int getTodayLoginDays() {
        return todayLoginDays;
    }

    public boolean isFlag1() {
        return flag1;
    }

    public boolean isFlag2() {
        return flag2;
    }

    /**
     * Toggles rather than sets, so two calls restore the earlier value; to force true, call this
     * only when isFlag1 returns false.
     */
    public void reverseFlag1() {
        flag1 = !flag1;
    }

    public void reverseFlag2() {
        flag2 = !flag2;
    }
}
