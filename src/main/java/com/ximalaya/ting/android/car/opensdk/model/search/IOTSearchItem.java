/*
 * Flattens every kind of search hit into one Gson model, so for any given kind many fields stay
 * empty, and callers must read only the fields that fit. Covers arrive in several shapes depending
 * on kind: the cover and image objects, and the cover_* and *_cover_url strings. getType turns the
 * payment flags into a label type, using the track rules for kind track and the album rules for
 * everything else.
 */
package com.ximalaya.ting.android.car.opensdk.model.search;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTCover;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTImage;

import java.util.List;

/**
 * 一条搜索结果，kind 区分专辑、声音、主播、电台和直播，各类只填自己的字段
 */
public class IOTSearchItem {

    @SerializedName("id")
    private long id;

    /**
     * album、track、user、radio、live
     */
    @SerializedName("kind")
    private String kind;

    @SerializedName("title")
    private String title;

    @SerializedName("name")
    private String name;

    @SerializedName("nick_name")
    private String nickName;

    /**
     * uid and roomId, like status and categoryName below, are filled only when the hit carries
     * them. Missing keys leave Gson's defaults of 0 or null.
     */
    @SerializedName("uid")
    private long uid;

    @SerializedName("room_id")
    private long roomId;

    @SerializedName("status")
    private int status;

    @SerializedName("category_name")
    private String categoryName;

    /**
     * cover and image are nested objects, unlike the plain URL strings that follow, so check them
     * for null before reading from them.
     */
    @SerializedName("cover")
    private IOTCover cover;

    @SerializedName("image")
    private IOTImage image;

    @SerializedName("cover_large")
    private String coverLarge;

    @SerializedName("cover_middle")
    private String coverMiddle;

    @SerializedName("cover_small")
    private String coverSmall;

    @SerializedName("large_cover_url")
    private String largeCoverUrl;

    @SerializedName("small_cover_url")
    private String smallCoverUrl;

    @SerializedName("playing_program_name")
    private String playingProgramName;

    @SerializedName("play_count")
    private long playCount;

    @SerializedName("track_count")
    private int trackCount;

    @SerializedName("announcer")
    private IOTAnnouncer announcer;

    /**
     * 声音所属专辑
     */
    @SerializedName("album")
    private IOTAlbum album;

    /**
     * 主播的专辑
     */
    @SerializedName("albums")
    private List<IOTAlbumFull> albums;

    @SerializedName("followers_counts")
    private long followersCounts;

    @SerializedName("person_describe")
    private String personDescribe;

    @SerializedName("small_pic")
    private String smallPic;

    /**
     * The five flags starting here feed getType. Missing keys default to false or 0 before the
     * flags are passed on.
     */
    @SerializedName("is_paid")
    private boolean isPaid;

    @SerializedName("is_free")
    private boolean isFree;

    @SerializedName("is_vip_free")
    private boolean isVipFree;

    @SerializedName("vip_first_status")
    private int vipFirstStatus;

    @SerializedName("is_authorized")
    private boolean isAuthorized;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUid() {
        return uid;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getStatus() {
        return status;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public IOTCover getCover() {
        return cover;
    }

    public IOTImage getImage() {
        return image;
    }

    public String getCoverLarge() {
        return coverLarge;
    }

    public String getCoverMiddle() {
        return coverMiddle;
    }

    public String getCoverSmall() {
        return coverSmall;
    }

    public String getLargeCoverUrl() {
        return largeCoverUrl;
    }

    public String getSmallCoverUrl() {
        return smallCoverUrl;
    }

    public String getPlayingProgramName() {
        return playingProgramName;
    }

    public long getPlayCount() {
        return playCount;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public IOTAnnouncer getAnnouncer() {
        return announcer;
    }

    /**
     * For track hits this is the owning album. It is typed as the base IOTAlbum, not the
     * IOTAlbumFull used in albums.
     */
    public IOTAlbum getAlbum() {
        return album;
    }

    public List<IOTAlbumFull> getAlbums() {
        return albums;
    }

    public long getFollowersCounts() {
        return followersCounts;
    }

    public String getPersonDescribe() {
        return personDescribe;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public boolean isPaid() {
        return isPaid;
    }

    /**
     * 标签类型：声音按声音的规则（1 会员、2 试听、3 付费、5 会员抢先听），其余按专辑的规则（1 会员、2 已购、3 付费）
     */
    public int getType() {
        // The check is written as constant.equals(kind), so a null or unknown kind takes the album
        // branch.
        if ("track".equals(kind)) {
            // Tracks pass all five flags, because the track rules include preview and early-access
            // cases that the album rules lack.
            return IOTTrackFull.typeOf(isPaid, isFree, isVipFree, vipFirstStatus, isAuthorized);
        }
        // Albums and all other kinds ignore isFree and vipFirstStatus and pass only the paid,
        // membership-free and authorized flags.
        return IOTAlbumPay.typeOf(isPaid, isVipFree, isAuthorized);
    }
}
