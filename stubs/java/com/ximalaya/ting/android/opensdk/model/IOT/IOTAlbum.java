// Stand-in for the maker's open SDK model: the album fields of the IoT open API that the app's album beans share.
package com.ximalaya.ting.android.opensdk.model.IOT;

import com.google.gson.annotations.SerializedName;

public class IOTAlbum {
    @SerializedName("id")
    private long id;
    @SerializedName("kind")
    private String kind;
    @SerializedName("title")
    private String title;
    @SerializedName("cover")
    private IOTCover cover;
    @SerializedName("include_track_count")
    private long includeTrackCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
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

    public IOTCover getCover() {
        return cover;
    }

    public void setCover(IOTCover cover) {
        this.cover = cover;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public void setIncludeTrackCount(long includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }
}
