/*
 * Tests drive the live player through the app's screens and check both the texts shown and what
 * XmPlayerManager is playing. openRoom walks from MainActivity through the live tab to one room.
 * liveId checks that the current sound is a live one before it returns the id, so each id
 * assertion also checks the kind. The tests cover switching rooms from the room list and stepping
 * to neighbouring rooms, where the ends of the queue hold still. They also cover stepping on
 * through a category, where the requests that ContentServer received show what the play bar's list
 * asked for.
 */
package com.ximalaya.ting.android.car.business.module.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.business.module.home.MainActivity;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import contentserver.ContentServer;

import java.util.Arrays;

import org.junit.Test;

/** The live player, opened from a room of the live tab, and its room list. */
public class PlayLiveFragmentTest extends AppScreen {

    private final XmPlayerManager player = XmPlayerManager.getInstance(null);

    private void openRoom() {
        launch(MainActivity.class);
        tap("直播");
        tap("故事");
        tap("深夜读书会");
    }

    /**
     * Fails the test unless the current sound has kind "live_flv", so a track or radio programme
     * left playing cannot pass as a room id.
     */
    private long liveId() {
        assertEquals("live_flv", player.getCurrSound().getKind());
        return player.getCurrSound().getDataId();
    }

    @Test
    public void roomPlaysAndTheRoomListSwitchesRoom() {
        openRoom();
        assertTrue(texts().containsAll(Arrays.asList("直播间", "深夜读书会", "主播：青山说书", "直播中")));
        // 7001 is the room that openRoom starts; 7002 below is the one picked from the room list.
        assertEquals(7001, liveId());

        clickId(R.id.iv_live_list);
        assertTrue(texts().containsAll(Arrays.asList("睡前童话直播", "主播：小月姐姐")));
        tap("睡前童话直播");
        assertEquals(7002, liveId());
        // After the list closes, the switched-to room stays on screen, and its status reads 直播已结束
        // rather than 直播中.
        clickId(R.id.close);
        assertTrue(texts().containsAll(Arrays.asList("睡前童话直播", "主播：小月姐姐", "直播已结束")));
    }

    @Test
    public void nextAndPreviousRoomStopAtTheQueueEnds() {
        openRoom();
        // Stepping back from 7001 leaves it playing, and a second step forward from 7002 stays on
        // 7002, so this queue ends at both rooms.
        clickId(R.id.rl_live_before);
        assertEquals(7001, liveId());
        clickId(R.id.rl_live_after);
        assertEquals(7002, liveId());
        clickId(R.id.rl_live_after);
        assertEquals(7002, liveId());
        assertTrue(texts().contains("睡前童话直播"));
        clickId(R.id.rl_live_before);
        assertEquals(7001, liveId());
        assertTrue(texts().contains("深夜读书会"));
    }

    @Test
    public void roomsFollowInOrderAcrossPagesAndTheListKeepsItsCategory() {
        launch(MainActivity.class);
        tap("直播");
        tap("旅行");
        tap("旅行直播01");
        clickId(R.id.iv_live_list);
        tap("旅行直播02");
        clickId(R.id.close);
        // Starting from 旅行直播02, nine steps forward land on 旅行直播11, whose id is 7111.
        for (int i = 0; i < 9; i++) {
            clickId(R.id.rl_live_after);
        }
        assertEquals(7111, liveId());
        assertTrue(texts().contains("旅行直播11"));

        // The play bar's room list, opened twice, pages on in the same category.
        controller.get().onBackPressed();
        settle();
        // The count is taken first so that the checks below look only at requests sent by the two
        // openings of the list.
        int before = ContentServer.received().size();
        clickId(R.id.tv_play_list);
        clickId(R.id.close);
        clickId(R.id.tv_play_list);
        String sent = ContentServer.received().subList(before, ContentServer.received().size()).toString();
        // The pages requested keep the room's category, category_id=3, and none of them goes to
        // /live/dynamic/content.
        assertTrue(sent.contains("category_id=3"));
        assertFalse(sent.contains("/live/dynamic/content"));
    }
}
