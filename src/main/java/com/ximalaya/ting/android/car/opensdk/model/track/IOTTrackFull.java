/*
 * Holds one track's details as Gson reads them from the serialized names, and turns them into the
 * two forms the player side uses. getType reduces the paid, free, VIP-free, VIP-first and
 * authorized flags to one label code through the static typeOf, which callers can also use with
 * flags taken from elsewhere. asTrack copies the id, kind, title, duration and image into a Track.
 * It adds a SubordinatedAlbum when either the nested album or the bare album id is present.
 */
package com.ximalaya.ting.android.car.opensdk.model.track;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTCover;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTImage;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * 声音详情
 */
public class IOTTrackFull extends XimaIotDataResponse {

    public static final int TYPE_FREE = 0;
    public static final int TYPE_VIP = 1;
    public static final int TYPE_TRY = 2;
    public static final int TYPE_PAY = 3;
    public static final int TYPE_VIP_FIRST = 5;

    @SerializedName("id")
    private long id;

    @SerializedName("kind")
    private String kind;

    @SerializedName("title")
    private String title;

    /**
     * 时长，单位s
     */
    @SerializedName("duration")
    private int duration;

    @SerializedName("image")
    private IOTImage image;

    @SerializedName("play_count")
    private long playCount;

    @SerializedName("album")
    private IOTAlbum album;

    @SerializedName("album_id")
    private long albumId;

    /**
     * 是否属于付费专辑
     */
    @SerializedName("is_paid")
    private boolean isPaid;

    /**
     * 付费专辑里可免费试听
     */
    @SerializedName("is_free")
    private boolean isFree;

    @SerializedName("is_vip_free")
    private boolean isVipFree;

    /**
     * 1 为会员抢先听
     */
    @SerializedName("vip_first_status")
    private int vipFirstStatus;

    @SerializedName("is_authorized")
    private boolean isAuthorized;

    /**
     * 在专辑中的序号，从0开始
     */
    @SerializedName("order_num")
    private int orderNum;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public IOTImage getImage() {
        return image;
    }

    public void setImage(IOTImage image) {
        this.image = image;
    }

    public long getPlayCount() {
        return playCount;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public IOTAlbum getAlbum() {
        return album;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * 标签类型：1 会员节目，2 试听，3 付费未购买，5 会员抢先听，0 免费或已购买
     */
    public int getType() {
        return typeOf(isPaid, isFree, isVipFree, vipFirstStatus, isAuthorized);
    }

    /**
     * The checks run in a fixed order and the first match wins. VIP-first status 1 beats every
     * other flag. Next, an unpaid or authorized track is free. Next, a paid free-trial track is a
     * try. Only after that does vipFree pick VIP over pay. E.g. paid=true, free=true,
     * vipFree=true, status 0, authorized=false gives TYPE_TRY (2); the same flags with
     * authorized=true give TYPE_FREE (0).
     */
    public static int typeOf(boolean paid, boolean free, boolean vipFree, int vipFirstStatus, boolean authorized) {
        if (vipFirstStatus == 1) {
            return TYPE_VIP_FIRST;
        }
        if (!paid || authorized) {
            return TYPE_FREE;
        }
        if (free) {
            return TYPE_TRY;
        }
        return vipFree ? TYPE_VIP : TYPE_PAY;
    }

    /**
     * 转成播放器使用的 Track，封面三种尺寸都取声音图片
     */
    public Track asTrack() {
        Track track = new Track();
        track.setDataId(id);
        // A null kind is not copied, so the Track keeps the kind it had on construction.
        if (kind != null) {
            track.setKind(kind);
        }
        track.setTrackTitle(title);
        track.setDuration(duration);
        // A missing image leaves all three cover sizes null instead of throwing.
        String imageUrl = image == null ? null : image.getUrl();
        track.setCoverUrlSmall(imageUrl);
        track.setCoverUrlMiddle(imageUrl);
        track.setCoverUrlLarge(imageUrl);
        // albumId 0 counts as no album id here, so a track with neither the nested album nor a
        // non-zero albumId gets no album at all.
        if (album != null || albumId != 0) {
            SubordinatedAlbum subordinatedAlbum = new SubordinatedAlbum();
            // The nested album's id wins over the separate albumId field when both are present.
            subordinatedAlbum.setAlbumId(album != null ? album.getId() : albumId);
            if (album != null) {
                subordinatedAlbum.setAlbumTitle(album.getTitle());
                IOTCover cover = album.getCover();
                // Each size is read on its own through urlOf, so a cover with only some sizes
                // leaves the others null.
                if (cover != null) {
                    subordinatedAlbum.setCoverUrlSmall(urlOf(cover.getSmall()));
                    subordinatedAlbum.setCoverUrlMiddle(urlOf(cover.getMiddle()));
                    subordinatedAlbum.setCoverUrlLarge(urlOf(cover.getLarge()));
                }
            }
            track.setAlbum(subordinatedAlbum);
        }
        return track;
    }

    private static String urlOf(IOTImage image) {
        return image == null ? null : image.getUrl();
    }
}
