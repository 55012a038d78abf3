// Stand-in for the open SDK's logged-in user model.
package com.ximalaya.ting.android.opensdk.login.model;

import com.google.gson.annotations.SerializedName;

public class LoginInfoModel {

    private long uid;
    private String nickname;
    private String largeLogo;
    private String middleLogo;
    private String smallLogo;
    @SerializedName("is_vip")
    private boolean vip;
    @SerializedName("vip_expired_at")
    private long vipExpiredAt;
    private String scope;
    private String loginFrom;
    private int ret;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLargeLogo(String largeLogo) {
        this.largeLogo = largeLogo;
    }

    public void setMiddleLogo(String middleLogo) {
        this.middleLogo = middleLogo;
    }

    public String getMiddleLogo() {
        return middleLogo;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public long getVipExpiredAt() {
        return vipExpiredAt;
    }

    public void setVipExpiredAt(long vipExpiredAt) {
        this.vipExpiredAt = vipExpiredAt;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setLoginFrom(String loginFrom) {
        this.loginFrom = loginFrom;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
