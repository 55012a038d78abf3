/*
 * Carries one live room as parsed by Gson from the server's snake_case keys, plus a local pin flag
 * for the favorites list. Most fields also have setters, so entries can be built or patched
 * locally. isTop is transient, so Gson neither reads nor writes it, and it is false after each
 * parse.
 */
package com.ximalaya.ting.android.car.opensdk.model.live.liveContent;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 直播间信息
 */
public class IOTLive extends XimaIotDataResponse {

    @SerializedName("live_id")
    private long liveId;

    @SerializedName("room_id")
    private long roomId;

    /**
     * 主播 uid
     */
    @SerializedName("uid")
    private long uid;

    @SerializedName("name")
    private String name;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("cover_large")
    private String coverLarge;

    @SerializedName("cover_middle")
    private String coverMiddle;

    @SerializedName("cover_small")
    private String coverSmall;

    /**
     * 在线人数
     */
    @SerializedName("play_count")
    private long playCount;

    /**
     * 直播状态：1 已结束，5 未开始，9 直播中
     */
    @SerializedName("status")
    private int status;

    /**
     * 本地状态：收藏列表里是否置顶
     */
    private transient boolean isTop;

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCoverLarge() {
        return coverLarge;
    }

    public void setCoverLarge(String coverLarge) {
        this.coverLarge = coverLarge;
    }

    public void setCoverMiddle(String coverMiddle) {
        this.coverMiddle = coverMiddle;
    }

    public void setCoverSmall(String coverSmall) {
        this.coverSmall = coverSmall;
    }

    /**
     * Returns the online audience count exactly as received; nothing is formatted or clamped here.
     */
    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    /**
     * Returns the raw code described on the field. Callers compare it with 1, 5 and 9 themselves,
     * and any other value matches none of them.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads the local pin flag. The field is transient, so the flag is false after every Gson
     * parse and must be set again after a list is reloaded.
     */
    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }
}
