/*
 * Announcer model that Gson fills from id, nickname and small_pic, and that is carried inside
 * IOTAlbumFull parcels. writeToParcel writes id, nickname and avatar URL in that order, and the
 * Parcel constructor reads them back in the same order. CREATOR builds through that constructor.
 */
package com.ximalaya.ting.android.car.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

/**
 * 主播信息
 */
public class IOTAnnouncer extends XimaIotDataResponse implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("nickname")
    private String nickname;

    /**
     * 头像小图地址
     */
    @SerializedName("small_pic")
    private String smallPic;

    public IOTAnnouncer() {
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSmallPic() {
        return smallPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(nickname);
        dest.writeString(smallPic);
    }

    /**
     * Reads long, string, string exactly as writeToParcel wrote them; a new field must be added at
     * the same place in both.
     */
    protected IOTAnnouncer(Parcel in) {
        id = in.readLong();
        nickname = in.readString();
        smallPic = in.readString();
    }

    public static final Parcelable.Creator<IOTAnnouncer> CREATOR = new Parcelable.Creator<IOTAnnouncer>() {
        @Override
        public IOTAnnouncer createFromParcel(Parcel source) {
            return new IOTAnnouncer(source);
        }

        @Override
        public IOTAnnouncer[] newArray(int size) {
            return new IOTAnnouncer[size];
        }
    };
}
