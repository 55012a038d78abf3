/*
 * Gson data class with getters only. Each field is filled from the JSON key in its SerializedName,
 * and keys absent from the JSON leave the Java defaults: 0, false or null.
 */
package com.ximalaya.ting.android.ecarx.mcapi.model;

import com.google.gson.annotations.SerializedName;

/**
 * 车机账号自动登录返回的用户信息
 */
public class GidBean {

    @SerializedName("id")
    private long id;

    @SerializedName("token")
    private String token;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("avatar_url")
    private String avatarUrl;

    /**
     * The JSON key is_vip maps to this field, read through isVip.
     */
    @SerializedName("is_vip")
    private boolean vip;

    @SerializedName("age")
    private int age;

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isVip() {
        return vip;
    }

    public int getAge() {
        return age;
    }
}
