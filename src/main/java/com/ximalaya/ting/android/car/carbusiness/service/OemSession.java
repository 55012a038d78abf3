/*
 * Holds the account and activity values that a car maker's integration hands over: its own id,
 * token, parameters and gateway, the app's token, uid and refresh token, a user token, avatar and
 * phone, the visitor type, and whether and for how long the user joins an activity. Each value
 * comes in through its setter and stays null, false or 0 until that setter runs.
 */
package com.ximalaya.ting.android.car.carbusiness.service;

/**
 * 车厂经 XmPlayerControler 交来的账号与活动信息
 */
public class OemSession {
    private String oemId;
    private String oemToken;
    private String appToken;
    private String appUid;
    private String appRefreshToken;
    private boolean joinActivity;
    private int activityPeriod;
    private String oemParams;
    private String oemGateway;
    private int visitorType;
    private String userToken;
    private String avatar;
    private String phone;

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public void setOemToken(String oemToken) {
        this.oemToken = oemToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public void setAppRefreshToken(String appRefreshToken) {
        this.appRefreshToken = appRefreshToken;
    }

    public void setJoinActivity(boolean joinActivity) {
        this.joinActivity = joinActivity;
    }

    public void setActivityPeriod(int activityPeriod) {
        this.activityPeriod = activityPeriod;
    }

    /**
     * Returns exactly what setOemParams last stored, or null if it was never called; no other
     * field here has a getter.
     */
    public String getOemParams() {
        return oemParams;
    }

    public void setOemParams(String oemParams) {
        this.oemParams = oemParams;
    }

    public void setOemGateway(String oemGateway) {
        this.oemGateway = oemGateway;
    }

    public void setVisitorType(int visitorType) {
        this.visitorType = visitorType;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
