/*
 * Tests play a track of an album reached through the category tab, then work the next, previous,
 * play and play-list controls. After each step they read back the index, title, play mode and play
 * state from XmPlayerManager. The player screen is window 0, and the play-list dialog is the last
 * window, which is how the clickable checks and the RecyclerView lookups reach the right view. The
 * last request ContentServer received shows the page and sort order that the list asked for.
 */
package com.ximalaya.ting.android.car.business.module.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.business.module.home.MainActivity;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import contentserver.ContentServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The track player, opened by playing a track of an album, and its play list. */
public class PlayTrackFragmentHTest extends AppScreen {

    private final XmPlayerManager player = XmPlayerManager.getInstance(null);

    /** The player outlives a test in this process; a started app has a fresh one in list order. */
    @Before
    public void listOrder() {
        // Without this reset, a test that left random mode on would run the next test's previous
        // and next checks in random mode.
        player.setPlayMode(PlayMode.PLAY_MODEL_LIST);
    }

    /** Category tab, an album of it, a track of the album: it plays and the track player opens. */
    private void playFromAlbum(String track) {
        MainActivity activity = launch(MainActivity.class);
        tap("分类");
        tap("有声书");
        tap("海边的灯塔");
        tap(track);
        // 正在播放 on screen shows that the track player has opened.
        assertTrue(texts().contains("正在播放"));
    }

    @Test
    public void playerShowsTrackSwitchesAndPlaysWhatTheListTaps() {
        playFromAlbum("海边的灯塔 第3集");
        assertTrue(texts().containsAll(Arrays.asList("海边的灯塔 第3集", "专辑：海边的灯塔", "主播：青山说书")));

        clickId(R.id.next_sound);
        // The index is zero-based: 第3集 is index 2, so next gives index 3, which is 第4集.
        assertEquals(3, player.getCurrentIndex());
        assertTrue(texts().contains("海边的灯塔 第4集"));
        clickId(R.id.play);
        // The play button toggles, so pressing it while playing pauses.
        assertFalse(player.isPlaying());

        clickId(R.id.play_list);
        assertTrue(texts().containsAll(Arrays.asList("顺序播放", "正序", "海边的灯塔 第1集")));
        tap("海边的灯塔 第7集");
        // Tapping a row plays it even though the player was paused just before.
        assertTrue(player.isPlaying());
        assertEquals("海边的灯塔 第7集", player.getCurrTrack(true).getTrackTitle());
        assertTrue(texts().contains("海边的灯塔 第7集"));
    }

    @Test
    public void previousAndNextStopAtTheListEndsUnlessRandom() {
        playFromAlbum("海边的灯塔 第1集");
        // On the first track only previous is off.
        assertFalse(windows().get(0).findViewById(R.id.pre_sound).isClickable());
        assertTrue(windows().get(0).findViewById(R.id.next_sound).isClickable());

        clickId(R.id.play_list);
        RecyclerView list = windows().get(windows().size() - 1).findViewById(R.id.track_list);
        // The list scrolls to its last row until a scroll adds no rows, so every page is loaded
        // before 第45集 is tapped. The loop ends when the count stops growing.
        for (int rows = 0; rows != list.getAdapter().getItemCount(); ) {
            rows = list.getAdapter().getItemCount();
            list.scrollToPosition(rows - 1);
            settle();
        }
        tap("海边的灯塔 第45集");
        clickId(R.id.close);
        // 第45集 is index 44, the last one, so in list order next is off.
        assertEquals(44, player.getCurrentIndex());
        assertFalse(windows().get(0).findViewById(R.id.next_sound).isClickable());

        clickId(R.id.play_list);
        clickId(R.id.play_mode);
        // One press of play_mode from list order switches to random.
        assertEquals(PlayMode.PLAY_MODEL_RANDOM, player.getPlayMode());
        assertTrue(texts().contains("随机播放"));
        clickId(R.id.close);
        // In random mode next is on even at the end of the list, and it moves to an earlier index.
        assertTrue(windows().get(0).findViewById(R.id.next_sound).isClickable());
        clickId(R.id.next_sound);
        assertTrue(player.getCurrentIndex() < 44);

        clickId(R.id.play_list);
        // A second press returns to list order, which also leaves the shared player as @Before
        // expects.
        clickId(R.id.play_mode);
        assertEquals(PlayMode.PLAY_MODEL_LIST, player.getPlayMode());
    }

    @Test
    public void listOrderSwitchLoadsDescendingPagesAndPlaysInThatOrder() {
        playFromAlbum("海边的灯塔 第1集");
        clickId(R.id.play_list);
        // ll_order flips the list to descending, and the first page is requested for album 1001
        // with page=1 and sort=desc.
        clickId(R.id.ll_order);
        assertTrue(texts().containsAll(Arrays.asList("倒序", "海边的灯塔 第45集")));
        assertTrue(lastRequest().contains("/albums/1001/tracks") && lastRequest().contains("page=1") && lastRequest().contains("sort=desc"));

        RecyclerView list = windows().get(windows().size() - 1).findViewById(R.id.track_list);
        // Scrolling to the end requests page 2, still descending, after which the list holds 41
        // rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        assertTrue(lastRequest().contains("page=2") && lastRequest().contains("sort=desc"));
        assertEquals(41, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        settle();

        tap("海边的灯塔 第44集");
        // In descending order, next goes down one number, from 第44集 to 第43集, and the player's
        // params keep sort=desc.
        clickId(R.id.next_sound);
        assertEquals("海边的灯塔 第43集", player.getCurrTrack(true).getTrackTitle());
        assertEquals("desc", player.getParams().get("sort"));

        clickId(R.id.ll_order);
        // Toggling back shows 正序, and the list is requested in ascending order.
        assertTrue(texts().contains("正序") && lastRequest().contains("sort=asc"));
    }

    @Test
    public void nextToAVipTrackDoesNotPlayItAndOffersVip() {
        launch(MainActivity.class);
        tap("分类");
        tap("有声书");
        tap("星夜旅人");
        tap("星夜旅人 第3集");
        assertTrue(player.isPlaying());
        clickId(R.id.next_sound);
        // 第4集 becomes current but does not play.
        assertEquals("星夜旅人 第4集", player.getCurrTrack(true).getTrackTitle());
        assertFalse(player.isPlaying());

        tap("开通VIP畅听全部");
        // The VIP offer is tapped once, a QR login is done, and it is tapped again, after which
        // the purchase page shows 购买VIP and 连续包月.
        loginByQr();
        tap("开通VIP畅听全部");
        assertTrue(texts().containsAll(Arrays.asList("购买VIP", "连续包月")));
    }

    /**
     * Throws if ContentServer has not received any request yet.
     */
    private static String lastRequest() {
        return ContentServer.received().get(ContentServer.received().size() - 1);
    }
}
