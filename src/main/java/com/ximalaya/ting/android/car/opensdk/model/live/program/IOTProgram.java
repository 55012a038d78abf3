/*
 * Describes one live radio program as sent by the server, filled by Gson through the
 * SerializedName keys. It is also Parcelable, so it can be passed between Android components.
 * writeToParcel and the protected Parcel constructor form a pair that must write and read the same
 * fields in the same order. CREATOR is the hook Android uses to call that constructor when
 * unpacking.
 */
package com.ximalaya.ting.android.car.opensdk.model.live.program;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;

import java.util.ArrayList;
import java.util.List;

public class IOTProgram extends XimaIotDataResponse implements Parcelable {
    /**
     * 节目id
     */
    @SerializedName("id")
    private long id;

    /**
     * 节目名称
     */
    @SerializedName("program_name")
    private String programName;

    /**
     * 节目更新时间，单位ms
     */
    @SerializedName("updated_at")
    private long updatedAt;

    /**
     * 节目类型
     */
    @SerializedName("kind")
    private String kind;

    /**
     * 支持比特率
     */
    @SerializedName("support_bitrates")
    private List<Integer> supportBitrates;

    /**
     * 主播列表
     */
    @SerializedName("live_announcers")
    private List<IOTAnnouncer> liveAnnouncers;

    /**
     * 已经播放时间，单位s
     */
    @SerializedName("played_secs")
    private int playedSecs;

    /**
     * 节目开始时间
     */
    @SerializedName("started_at")
    private long startedAt;

    /**
     * 节目结束时间
     */
    @SerializedName("ended_at")
    private long endedAt;

    /**
     * Gson and callers use this empty constructor, while the Parcel constructor is reached only
     * through CREATOR.
     */
    public IOTProgram() {
    }

    public long getEndedAt() {
        return endedAt;
    }

    public long getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public List<IOTAnnouncer> getLiveAnnouncers() {
        return liveAnnouncers;
    }

    public int getPlayedSecs() {
        return playedSecs;
    }

    public String getProgramName() {
        return programName;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public List<Integer> getSupportBitrates() {
        return supportBitrates;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLiveAnnouncers(List<IOTAnnouncer> liveAnnouncers) {
        this.liveAnnouncers = liveAnnouncers;
    }

    public void setPlayedSecs(int playedSecs) {
        this.playedSecs = playedSecs;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public void setSupportBitrates(List<Integer> supportBitrates) {
        this.supportBitrates = supportBitrates;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes below is the wire format: adding, removing or reordering a write
        // without changing the constructor the same way shifts every later read.
        dest.writeLong(this.id);
        dest.writeString(this.programName);
        dest.writeLong(this.updatedAt);
        dest.writeString(this.kind);
        // supportBitrates is written as a generic list and liveAnnouncers as a typed list, which
        // needs IOTAnnouncer to be Parcelable with its own CREATOR.
        dest.writeList(this.supportBitrates);
        dest.writeTypedList(this.liveAnnouncers);
        dest.writeInt(this.playedSecs);
        dest.writeLong(this.startedAt);
        dest.writeLong(this.endedAt);
    }

    protected IOTProgram(Parcel in) {
        this.id = in.readLong();
        this.programName = in.readString();
        this.updatedAt = in.readLong();
        this.kind = in.readString();
        // A fresh ArrayList is created before reading, so after a round trip supportBitrates is a
        // non-null ArrayList even if the sender held another List type.
        this.supportBitrates = new ArrayList<Integer>();
        in.readList(this.supportBitrates, Integer.class.getClassLoader());
        this.liveAnnouncers = in.createTypedArrayList(IOTAnnouncer.CREATOR);
        this.playedSecs = in.readInt();
        this.startedAt = in.readLong();
        this.endedAt = in.readLong();
    }

    /**
     * Android looks up this exact public static field named CREATOR to rebuild IOTProgram
     * instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<IOTProgram> CREATOR = new Parcelable.Creator<IOTProgram>() {
        @Override
        public IOTProgram createFromParcel(Parcel source) {
            return new IOTProgram(source);
        }

        @Override
        public IOTProgram[] newArray(int size) {
            return new IOTProgram[size];
        }
    };
}
