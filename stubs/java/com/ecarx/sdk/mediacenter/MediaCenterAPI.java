// Stand-in for the ECARX car media centre: records what the app registers and reports, and hands it the car's requests.
package com.ecarx.sdk.mediacenter;

import android.content.Context;

import com.ecarx.sdk.openapi.ECarXApiClient;

import java.util.List;

public class MediaCenterAPI {

    private static MediaCenterAPI instance;

    public String packageName;
    public MusicClient musicClient;
    public int playRequests;
    public int currentSourceType;
    public List<Integer> mediaSourceTypes;
    public MediaListInfo mediaList;
    public MusicPlaybackInfo playbackState;

    public static synchronized MediaCenterAPI get(Context context) {
        if (instance == null) {
            instance = new MediaCenterAPI();
        }
        return instance;
    }

    public void init(Context context, ECarXApiClient.Callback callback) {
        callback.onAPIReady(true);
    }

    public Object registerMusic(String packageName, MusicClient client) {
        this.packageName = packageName;
        this.musicClient = client;
        return client;
    }

    public void requestPlay(Object token) {
        playRequests++;
    }

    public void updateCurrentSourceType(Object token, int sourceType) {
        currentSourceType = sourceType;
    }

    public void updateMediaSourceTypeList(Object token, List<Integer> sourceTypes) {
        mediaSourceTypes = sourceTypes;
    }

    public void updateMediaList(Object token, MediaListInfo list) {
        mediaList = list;
    }

    public void updateMusicPlaybackState(Object token, MusicPlaybackInfo state) {
        playbackState = state;
    }

    // the car's media centre asks the registered client to act
    public boolean play() {
        return musicClient != null && musicClient.onPlay();
    }

    public boolean pause() {
        return musicClient != null && musicClient.onPause();
    }

    public boolean next() {
        return musicClient != null && musicClient.onNext();
    }

    public boolean previous() {
        return musicClient != null && musicClient.onPrevious();
    }

    public boolean selectMedia(int sourceType, String mediaId) {
        return musicClient != null && musicClient.onMediaSelected(sourceType, mediaId);
    }
}
