package com.ximalaya.ting.android.car.carbusiness.util;

import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.LiveRecommendMulityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a live room: plays it.
 */
public class LiveClickStats {

    /**
     * Arguments: title, host name, room id, live id, host uid, host cover.
     */
    public static void playLive(String name, String nickName, long roomId, long liveId, long uid, String cover) {
        AlbumPlayer.playLiveRoom(name, nickName, roomId, liveId, uid, cover);
    }

    /**
     * The live rooms of a list of recommend items, in order; other items are left out.
     */
    public static List<IOTLive> toLiveList(List<?> items) {
        List<IOTLive> lives = new ArrayList<>();
        if (items == null) {
            return lives;
        }
        for (Object item : items) {
            if (item instanceof LiveRecommendMulityItem && ((LiveRecommendMulityItem) item).getLive() != null) {
                lives.add(((LiveRecommendMulityItem) item).getLive());
            }
        }
        return lives;
    }
}
