/*
 * Builds the media-center list from player tracks for EcarxModule.sendPlayList. Each entry stores
 * the track's position as its index, so a selection from the car can be mapped back to
 * AlbumPlayer.playAt.
 */
package com.ximalaya.ting.android.ecarx.mcapi;

import com.ecarx.sdk.mediacenter.MediaInfo;
import com.ecarx.sdk.mediacenter.MediaListInfo;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public class TrackMediaList extends MediaListInfo {

    private List<MediaInfo> mediaList;

    public void setTracks(List<Track> tracks, int sourceType) {
        // Empty input returns early and leaves the list unset, which is null on a fresh instance.
        if (ListUtils.isEmpty(tracks)) {
            return;
        }

        List<MediaInfo> mediaInfos = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);

            TrackMediaInfo mediaInfo = new TrackMediaInfo();
            mediaInfo.setTitle(track.getTrackTitle());
            SubordinatedAlbum album = track.getAlbum();
            // The album title is set only when the track has an album.
            if (album != null) {
                mediaInfo.setAlbumTitle(album.getAlbumTitle());
            }
            mediaInfo.setCoverUrl(track.getCoverUrlSmall());
            mediaInfo.setDuration(track.getDuration());
            // The media id is the track's data id as a decimal string, for example 12345 becomes
            // "12345".
            mediaInfo.setMediaId(String.valueOf(track.getDataId()));
            // The index equals the track's position in the input, so the third track gets 2.
            mediaInfo.setIndex(i);
            mediaInfo.setSourceType(sourceType);
            mediaInfos.add(mediaInfo);
        }

        mediaList = mediaInfos;
    }

    public List<MediaInfo> getMediaList() {
        return mediaList;
    }

    public int getSourceType() {
        // Always returns 6, whatever sourceType was passed to setTracks.
        return 6;
    }

    @Override
    public int getMediaListType() {
        return super.getMediaListType();
    }
}
