/*
 * Album detail model that Gson fills from the detail keys on top of the list fields of
 * IOTAlbumPay, and that is passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor walk the same fixed order, the inherited fields first and the detail
 * fields after, and CREATOR calls that constructor. isTop and newTrackCount are local state only.
 * Being transient, they are skipped by Gson, and neither parcel method carries them, so they come
 * back as false and 0.
 */
package com.ximalaya.ting.android.car.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPriceInfo;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTCover;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情
 */
public class IOTAlbumFull extends IOTAlbumPay implements Parcelable {

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("intro")
    private String intro;

    @SerializedName("play_source")
    private String playSource;

    @SerializedName("price_infos")
    private List<IOTPriceInfo> priceInfos;

    /**
     * 购买方式：按专辑或按集
     */
    @SerializedName("price_type_id")
    private int priceTypeId;

    @SerializedName("is_only_support_one_series_buy")
    private boolean onlySupportOneSeriesBuy;

    /**
     * 声音默认是否倒序排列
     */
    @SerializedName("is_records_desc")
    private boolean isRecordsDesc;

    @SerializedName("is_subscribe")
    private boolean isSubscribe;

    /**
     * 本地状态：收藏列表里是否置顶、更新的集数
     */
    private transient boolean isTop;

    private transient long newTrackCount;

    /**
     * Used by IOTAlbumPay.asIotAlbum, which then fills the list fields through setters.
     */
    public IOTAlbumFull() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getIntro() {
        return intro;
    }

    public String getPlaySource() {
        return playSource;
    }

    public List<IOTPriceInfo> getPriceInfos() {
        return priceInfos;
    }

    public int getPriceTypeId() {
        return priceTypeId;
    }

    public boolean isOnlySupportOneSeriesBuy() {
        return onlySupportOneSeriesBuy;
    }

    public boolean isIsRecordsDesc() {
        return isRecordsDesc;
    }

    public boolean isIsSubscribe() {
        return isSubscribe;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public long getNewTrackCount() {
        return newTrackCount;
    }

    public void setNewTrackCount(long newTrackCount) {
        this.newTrackCount = newTrackCount;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in IOTAlbumFull(Parcel) must match this write order.
        dest.writeLong(getId());
        dest.writeString(getKind());
        dest.writeString(getTitle());
        IOTCover cover = getCover();
        // A flag comes before the cover. 0 means no cover and nothing more; 1 means three image
        // URLs follow: small, middle, large.
        dest.writeInt(cover == null ? 0 : 1);
        if (cover != null) {
            writeImage(dest, cover.getSmall());
            writeImage(dest, cover.getMiddle());
            writeImage(dest, cover.getLarge());
        }
        dest.writeLong(getIncludeTrackCount());
        // The announcer goes as a nested Parcelable, so it is read back with IOTAnnouncer's class
        // loader.
        dest.writeParcelable(getAnnouncer(), flags);
        dest.writeLong(getPlayCount());
        // Booleans travel as ints, 1 for true and 0 for false, and are read back by comparing with
        // 1.
        dest.writeInt(isPaid() ? 1 : 0);
        dest.writeInt(isVipFree() ? 1 : 0);
        dest.writeInt(isAuthorized() ? 1 : 0);
        dest.writeInt(categoryId);
        dest.writeString(intro);
        dest.writeString(playSource);
        dest.writeList(priceInfos);
        dest.writeInt(priceTypeId);
        dest.writeInt(onlySupportOneSeriesBuy ? 1 : 0);
        dest.writeInt(isRecordsDesc ? 1 : 0);
        dest.writeInt(isSubscribe ? 1 : 0);
    }

    protected IOTAlbumFull(Parcel in) {
        setId(in.readLong());
        setKind(in.readString());
        setTitle(in.readString());
        // Only a flag of 1 builds a cover; otherwise the cover setter is not called and the field
        // keeps its default.
        if (in.readInt() == 1) {
            IOTCover cover = new IOTCover();
            cover.setSmall(readImage(in));
            cover.setMiddle(readImage(in));
            cover.setLarge(readImage(in));
            setCover(cover);
        }
        setIncludeTrackCount(in.readLong());
        setAnnouncer(in.readParcelable(IOTAnnouncer.class.getClassLoader()));
        setPlayCount(in.readLong());
        setPaid(in.readInt() == 1);
        setVipFree(in.readInt() == 1);
        setAuthorized(in.readInt() == 1);
        categoryId = in.readInt();
        intro = in.readString();
        playSource = in.readString();
        // readList adds into an existing list, so one is created first.
        priceInfos = new ArrayList<>();
        in.readList(priceInfos, IOTPriceInfo.class.getClassLoader());
        priceTypeId = in.readInt();
        onlySupportOneSeriesBuy = in.readInt() == 1;
        isRecordsDesc = in.readInt() == 1;
        isSubscribe = in.readInt() == 1;
    }

    /**
     * Only the image URL is carried; a null image is written as a null string.
     */
    private static void writeImage(Parcel dest, IOTImage image) {
        dest.writeString(image == null ? null : image.getUrl());
    }

    /**
     * A null string gives a null image, so an image absent on write stays absent on read;
     * otherwise a new IOTImage holds just the URL.
     */
    private static IOTImage readImage(Parcel in) {
        String url = in.readString();
        if (url == null) {
            return null;
        }
        IOTImage image = new IOTImage();
        image.setUrl(url);
        return image;
    }

    public static final Parcelable.Creator<IOTAlbumFull> CREATOR = new Parcelable.Creator<IOTAlbumFull>() {
        @Override
        public IOTAlbumFull createFromParcel(Parcel source) {
            return new IOTAlbumFull(source);
        }

        @Override
        public IOTAlbumFull[] newArray(int size) {
            return new IOTAlbumFull[size];
        }
    };
}
