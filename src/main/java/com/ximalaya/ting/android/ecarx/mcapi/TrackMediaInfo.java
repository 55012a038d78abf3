/*
 * MediaInfo subclass that only stores the fields given to its setters; getUuid is overridden to
 * return the media id, which stays null until setMediaId runs.
 */
package com.ximalaya.ting.android.ecarx.mcapi;

import com.ecarx.sdk.mediacenter.MediaInfo;

/**
 * 交给媒体中心的一条声音，以声音 id 为 uuid
 */
public class TrackMediaInfo extends MediaInfo {
    private String title;
    private String albumTitle;
    private String coverUrl;
    private int duration;
    private String mediaId;
    private int index;
    private int sourceType;

    @Override
    public String getUuid() {
        // The uuid comes only from mediaId, so two items with the same id share a uuid whatever
        // their other fields hold.
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
