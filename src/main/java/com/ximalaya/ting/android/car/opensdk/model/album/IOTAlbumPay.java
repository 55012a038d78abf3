/*
 * List album model that Gson fills with the announcer, play count and three pay flags on top of
 * the IOTAlbum base fields. getType folds the flags into one badge type through typeOf, and
 * asIotAlbum lifts a list item into a detail object.
 */
package com.ximalaya.ting.android.car.opensdk.model.album;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;

/**
 * 列表里的专辑：基本信息、主播、播放量和付费属性
 */
public class IOTAlbumPay extends IOTAlbum {

    public static final int TYPE_FREE = 0;
    public static final int TYPE_VIP = 1;
    public static final int TYPE_PAID = 2;
    public static final int TYPE_PAY = 3;

    @SerializedName("announcer")
    private IOTAnnouncer announcer;

    @SerializedName("play_count")
    private long playCount;

    /**
     * 是否付费专辑
     */
    @SerializedName("is_paid")
    private boolean isPaid;

    /**
     * 会员是否可免费收听
     */
    @SerializedName("is_vip_free")
    private boolean isVipFree;

    /**
     * 当前用户是否已购买
     */
    @SerializedName("is_authorized")
    private boolean isAuthorized;

    public IOTAnnouncer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(IOTAnnouncer announcer) {
        this.announcer = announcer;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    public void setVipFree(boolean vipFree) {
        isVipFree = vipFree;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public void setAuthorized(boolean authorized) {
        isAuthorized = authorized;
    }

    /**
     * 标签类型：1 会员畅听，2 已购买，3 付费未购买，0 免费
     */
    public int getType() {
        return typeOf(isPaid, isVipFree, isAuthorized);
    }

    public static int typeOf(boolean paid, boolean vipFree, boolean authorized) {
        // Member-free wins over every other flag; after that, paid splits on authorized. paid
        // true, vipFree false, authorized false gives TYPE_PAY (3). All false gives TYPE_FREE, and
        // authorized without paid also gives TYPE_FREE.
        if (vipFree) {
            return TYPE_VIP;
        }
        if (paid) {
            return authorized ? TYPE_PAID : TYPE_PAY;
        }
        return TYPE_FREE;
    }

    /**
     * 转成专辑详情对象，列表里没有的详情字段保持默认值
     */
    public IOTAlbumFull asIotAlbum() {
        IOTAlbumFull album = new IOTAlbumFull();
        album.setId(getId());
        album.setKind(getKind());
        album.setTitle(getTitle());
        // The cover is passed as the getter returns it, and the announcer field is set to this
        // album's announcer, so both albums share that announcer object.
        album.setCover(getCover());
        album.setIncludeTrackCount(getIncludeTrackCount());
        album.setAnnouncer(announcer);
        album.setPlayCount(playCount);
        album.setPaid(isPaid);
        album.setVipFree(isVipFree);
        album.setAuthorized(isAuthorized);
        return album;
    }
}
