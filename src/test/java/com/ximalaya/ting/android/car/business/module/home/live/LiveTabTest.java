/*
 * Each test steps from openHome's idle state into the live tab with choose. It checks the live
 * pages through the visible texts, the player singleton's current sound and play state, and the
 * latest toast.
 */
package com.ximalaya.ting.android.car.business.module.home.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ximalaya.ting.android.car.business.module.home.HomeScreen;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Live categories list their rooms; a room opens the live player; the followed tab asks a guest to log in. */
public class LiveTabTest extends HomeScreen {

    @Test
    public void categoryListsItsRoomsAndARoomOpensTheLivePlayer() {
        // The activity openHome returns is passed to getInstance as its context.
        XmPlayerManager player = XmPlayerManager.getInstance(openHome());
        choose("直播");
        choose("故事");
        assertTrue(texts().containsAll(Arrays.asList("深夜读书会", "睡前童话直播")));
        assertFalse(texts().contains("聊聊历史"));

        choose("深夜读书会");
        assertTrue(texts().containsAll(Arrays.asList("直播间", "深夜读书会", "直播中")));
        assertTrue(player.isPlaying());
        assertEquals(7001, player.getCurrSound().getDataId());
    }

    @Test
    public void aRoomNotStartedOnTheMorePageOnlySaysSo() {
        openHome();
        choose("直播");
        // as the category's "更多" entry opens it
        FragmentUtils.showLiveCategory(2, "故事");
        settleSlow();
        choose("睡前童话直播");
        assertEquals("直播暂未开始，敬请期待", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // No live room page appears, so the toast is the only response to a room that has not
        // started.
        assertFalse(texts().contains("直播间"));
    }

    @Test
    public void followedTabAsksAGuestToLogIn() {
        openHome();
        choose("直播");
        choose("关注");
        assertTrue(texts().contains("登录查看"));
        choose("登录查看");
        assertTrue(texts().contains("扫码登录"));
    }
}
