/*
 * Describes current playback for the media center by extending MusicPlaybackInfo. It holds the
 * model, a playing flag that is set afterwards, and a source type derived from the model's kind in
 * the constructor, which setSourceType can override.
 */
package com.ximalaya.ting.android.ecarx.mcapi;

import com.ecarx.sdk.mediacenter.MusicPlaybackInfo;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * 报给媒体中心的播放状态：当前声音、是否在播、来源类型（AlbumPlayer.SOURCE_TYPE_*）
 */
public class PlaybackState extends MusicPlaybackInfo {
    private final PlayableModel model;
    private boolean playing;
    private int sourceType;

    public PlaybackState(PlayableModel model) {
        this.model = model;
        String kind = model == null ? null : model.getKind();
        // radio and schedule map to the radio type and live_flv to live; any other kind, including
        // a null model or kind, maps to track.
        if ("radio".equals(kind) || "schedule".equals(kind)) {
            sourceType = AlbumPlayer.SOURCE_TYPE_RADIO;
        } else {
            sourceType = "live_flv".equals(kind) ? AlbumPlayer.SOURCE_TYPE_LIVE : AlbumPlayer.SOURCE_TYPE_TRACK;
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
