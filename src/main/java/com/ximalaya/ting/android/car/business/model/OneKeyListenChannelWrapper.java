/*
 * Adds a channel's fetched tracks, a play position and a playing flag to the plain channel.
 * setDatas must come first, because it also resets the position to 0. containAndSetPlayIndex then
 * moves the position to the track the player reports. playChannelDatas hands the list and the
 * position to AlbumPlayer. hasDatas guards both of these methods, so a wrapper without tracks only
 * returns false.
 */
package com.ximalaya.ting.android.car.business.model;

import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.business.module.home.main.constant.HomeCategory;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.OneKeyListenChannel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * 一键听频道及其在首页上的状态：已取到的声音、播放位置和是否正在播放
 */
public class OneKeyListenChannelWrapper extends OneKeyListenChannel {

    /**
     * transient keeps the fetched tracks and play state out of Java serialization and, by Gson's
     * default, out of JSON, so only the inherited channel fields are saved or parsed.
     */
    private transient CommonTrackList<Track> datas;
    private transient int playIndex;
    private transient boolean playing;

    public HomeCategory getCardType() {
        // Maps the inherited raw cardType to a HomeCategory; what an unknown id gives is decided
        // by HomeCategory.fromId.
        return HomeCategory.fromId(cardType);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setDatas(CommonTrackList<Track> datas) {
        this.datas = datas;
        // A new list makes the old position meaningless, so playback restarts at the first track
        // until a match is found.
        this.playIndex = 0;
    }

    public boolean hasDatas() {
        // False for a null list object, null tracks or an empty list, which keeps the index
        // lookups below in range.
        return datas != null && datas.getTracks() != null && !datas.getTracks().isEmpty();
    }

    /**
     * 声音在本频道的列表里时记下它的位置并返回 true
     */
    public boolean containAndSetPlayIndex(PlayableModel model) {
        if (model == null || !hasDatas()) {
            return false;
        }
        List<Track> tracks = datas.getTracks();
        // Linear scan comparing data ids. The first match wins, so with duplicate ids the earlier
        // index is kept, and a miss leaves playIndex as it was.
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getDataId() == model.getDataId()) {
                playIndex = i;
                return true;
            }
        }
        return false;
    }

    /**
     * 有已取到的声音时从记下的位置播放并返回 true，否则返回 false
     */
    public boolean playChannelDatas() {
        if (!hasDatas()) {
            return false;
        }
        // The whole list goes with the saved position. For example, after containAndSetPlayIndex
        // matched the fourth track, playback starts at index 3.
        AlbumPlayer.playList(AppContext.getContext(), datas, playIndex);
        return true;
    }
}
