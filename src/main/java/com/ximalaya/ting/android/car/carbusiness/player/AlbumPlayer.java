package com.ximalaya.ting.android.car.carbusiness.player;

import android.content.Context;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.carbusiness.reqeust.ItemConverter;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumTrackRequest;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app plays, put to the player: albums (paged, with an album id in the list params),
 * track lists from a card or channel (with its key), radios, live rooms, and the transport commands.
 */
public class AlbumPlayer {

    /** List param naming the album a paged list belongs to. */
    public static final String PARAM_ALBUM_ID = "album_id";
    /** List param naming the card or channel a list was started from. */
    public static final String PARAM_PLAY_SOURCE = "play_source";

    public static final int SOURCE_TYPE_TRACK = 1;
    public static final int SOURCE_TYPE_RADIO = 2;
    public static final int SOURCE_TYPE_LIVE = 3;

    private static final int SEEK_STEP_MS = 15000;

    private static XmPlayerManager player() {
        return XmPlayerManager.getInstance(AppContext.getContext());
    }

    /** Plays the album's first page, ascending, from its first track. */
    public static void playAlbum(IOTAlbumFull album) {
        AlbumTrackRequest.getAlbumTracks(album.getId(), 1, true, new ResultCallback<IOTPage<IOTTrackFull>>() {
            @Override
            public void onSuccess(IOTPage<IOTTrackFull> page) {
                if (page != null && page.getItems() != null && !page.getItems().isEmpty()) {
                    playTrackPage(AppContext.getContext(), page, 0);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        });
    }

    public static void playTrackPage(Context context, IOTPage<IOTTrackFull> page, int index) {
        List<Track> tracks = ItemConverter.toTracks(page.getItems());
        Map<String, String> params = page.getParams() == null ? new HashMap<String, String>() : new HashMap<>(page.getParams());
        if (!tracks.isEmpty() && tracks.get(0).getAlbum() != null) {
            params.put(PARAM_ALBUM_ID, String.valueOf(tracks.get(0).getAlbum().getAlbumId()));
        }
        CommonTrackList<Track> list = CommonTrackList.newInstance();
        list.setTracks(tracks);
        list.setParams(params);
        playList(context, list, index);
    }

    public static void playList(Context context, CommonTrackList<Track> list, int index) {
        XmPlayerManager.getInstance(context).playList(list, index);
    }

    public static void playTrackList(Context context, String sourceKey, List<IOTTrackFull> tracks, int index) {
        Map<String, String> params = new HashMap<>();
        if (sourceKey != null) {
            params.put(PARAM_PLAY_SOURCE, sourceKey);
        }
        CommonTrackList<Track> list = CommonTrackList.newInstance();
        list.setTracks(ItemConverter.toTracks(tracks));
        list.setParams(params);
        playList(context, list, index);
    }

    /**
     * Plays a live room as a one-track list and makes it the live queue's source and room: a room
     * of the queue becomes its current one, any other room a queue of its own.
     */
    public static void playLiveRoom(String name, String nickName, long roomId, long liveId, long uid, String cover) {
        PlayQueue queue = PlayQueue.getInstance();
        queue.setSource(liveId, uid);
        int at = queue.getLiveList().size() - 1;
        while (at >= 0 && queue.getLiveList().get(at).getLiveId() != liveId) {
            at--;
        }
        if (at >= 0) {
            queue.setIndex(at);
        } else {
            IOTLive live = new IOTLive();
            live.setName(name);
            live.setNickName(nickName);
            live.setRoomId(roomId);
            live.setLiveId(liveId);
            live.setUid(uid);
            live.setCoverLarge(cover);
            // It starts playing now, so the live player shows it on air.
            live.setStatus(9);
            queue.reset(Collections.singletonList(live), 0, 1, -1);
        }
        // The room already playing goes on (the live player re-reports its room when play starts).
        if (isPlayingLive() && isPlaying() && player().getCurrSound().getDataId() == liveId) {
            return;
        }
        Track track = new Track();
        track.setTrackTitle(name);
        track.setTrackTags(nickName);
        track.setDataId(liveId);
        track.setLiveRoomId(roomId);
        track.setKind("live_flv");
        track.setCoverUrlMiddle(cover);
        track.setCoverUrlLarge(cover);
        track.setPlayUrl32(PlayQueue.getInstance().getPlayUrl());
        List<Track> tracks = new ArrayList<>();
        tracks.add(track);
        CommonTrackList<Track> list = CommonTrackList.newInstance();
        list.setTracks(tracks);
        playList(AppContext.getContext(), list, 0);
    }

    /** Plays what the radio airs now. */
    public static void playRadio(Context context, IOTRadio radio) {
        XmPlayerManager.getInstance(context).playLiveRadioForSDK(radio.asRadio(), 0, -1);
    }

    /** Resumes the current sound; false when there is none. */
    public static boolean play() {
        if (player().getCurrSound() == null) {
            return false;
        }
        player().play();
        return true;
    }

    public static boolean pause() {
        if (!player().isPlaying()) {
            return false;
        }
        player().pause();
        return true;
    }

    public static boolean playNext() {
        return player().playNext();
    }

    public static boolean playPrevious() {
        return player().playPrevious();
    }

    public static boolean playAt(int index) {
        XmPlayerManager player = player();
        if (index < 0 || index >= player.getPlayListSize()) {
            return false;
        }
        player.playList(player.getCommonTrackList(), index);
        return true;
    }

    public static void seekTo(int positionMs) {
        player().seekTo(positionMs);
    }

    public static boolean fastForward() {
        return seekBy(SEEK_STEP_MS);
    }

    public static boolean rewind() {
        return seekBy(-SEEK_STEP_MS);
    }

    private static boolean seekBy(int deltaMs) {
        XmPlayerManager player = player();
        if (player.getCurrSound() == null) {
            return false;
        }
        player.seekTo(Math.max(0, player.getPlayPosition() + deltaMs));
        return true;
    }

    /** Sets the sort of the playing list's pages; null drops it. */
    public static void updateSortParams(Map<String, String> sortParams) {
        Map<String, String> changes = new HashMap<>();
        changes.put("sort", null);
        if (sortParams != null) {
            changes.putAll(sortParams);
        }
        player().updateParams(changes);
    }

    /** The play list is an album's pages. */
    public static boolean isAlbumMode() {
        Map<String, String> params = player().getParams();
        return params != null && params.containsKey(PARAM_ALBUM_ID);
    }

    /**
     * Play modes (list, random) apply: the current sound is a track, not a live. For a radio, as the
     * radio player asks it for its next-programme button: a programme follows the current one.
     */
    public static boolean isPlayModeEnabled() {
        if (getSourceType() == SOURCE_TYPE_RADIO) {
            return player().getCurrentIndex() < player().getPlayListSize() - 1;
        }
        return getSourceType() == SOURCE_TYPE_TRACK && player().getCurrSound() != null;
    }

    public static boolean isPlayingLive() {
        PlayableModel model = player().getCurrSound();
        return model != null && "live_flv".equals(model.getKind());
    }

    public static boolean isPlaying() {
        return player().isPlaying();
    }

    public static List<Track> getTrackList() {
        return player().getPlayList();
    }

    public static int getSourceType() {
        PlayableModel model = player().getCurrSound();
        String kind = model == null ? null : model.getKind();
        if ("radio".equals(kind) || "schedule".equals(kind)) {
            return SOURCE_TYPE_RADIO;
        }
        return "live_flv".equals(kind) ? SOURCE_TYPE_LIVE : SOURCE_TYPE_TRACK;
    }
}
