/*
 * Checks the album detail screen against the content server: the header, paging and sort order of
 * the episode list, subscribing, playing free and paid episodes, the buy and VIP dialogs, the
 * introduction, and the announcer's album list. Albums are reached as a user would, through search
 * or the recommend cards, with tap and click helpers that act then settle. Requests are checked by
 * searching the text of everything the server received.
 */
package com.ximalaya.ting.android.car.business.module.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.business.module.album.adapter.NewTrackAdapter;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import contentserver.ContentServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Album detail and the announcer's albums, the recommend album list and the introduction. */
public class AlbumFragmentHTest extends AppScreen {

    @After
    public void logOut() {
        // Tests that sign in leave LoginManager's shared instance signed in, so each test signs
        // out afterwards.
        LoginManager.getInstance().logout();
    }

    /** Opens an album the way a user finds it: search for a word of its title and tap the result. */
    private void openAlbum(String word, String title) {
        launchHome();
        // Opens the search page; the word is then typed and the search button pressed.
        clickId(R.id.iv_search);
        ((EditText) view(R.id.et_search)).setText(word);
        settle();
        clickId(R.id.tv_search);
        tap(title);
    }

    private static boolean received(String request) {
        // Matches a substring across the whole string form of all requests so far, so one request
        // can be checked in parts with two calls.
        return ContentServer.received().toString().contains(request);
    }

    @Test
    public void headerPagesSortOrderAndQuickSelect() {
        openAlbum("三国", "老周说三国");
        // a records_desc album lists its newest episode first, numbered from the total
        assertTrue(texts().containsAll(Arrays.asList("老周说三国", "老周讲史", "共60集", "倒序", "当前节目：41~60")));
        // Each row shows its number before its title, so the title is read from the text that
        // follows "60".
        assertEquals("老周说三国 第60集", texts().get(texts().indexOf("60") + 1));

        RecyclerView list = (RecyclerView) view(R.id.list_view);
        // Scrolling to the end loads the next page. With 60 episodes in pages of 20, page 1 holds
        // 60 down to 41 and page 2 holds 40 down to 21. That gives 40 items, the last being
        // episode 21.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        assertTrue(received("/albums/1004/tracks {") && received("page=2, sdk_version=1.0.0, sort=asc}"));
        List<IOTTrackFull> tracks = ((NewTrackAdapter) list.getAdapter()).getData();
        assertEquals(40, tracks.size());
        assertEquals("老周说三国 第21集", tracks.get(39).getTitle());
        // The list goes back to the top so the header's sort control can be tapped.
        list.scrollToPosition(0);
        settle();

        tap("倒序");
        // Ascending order shows the first page, episodes 1 to 20, with episode 1 at the top.
        assertTrue(texts().containsAll(Arrays.asList("正序", "当前节目：1~20")));
        assertEquals("老周说三国 第1集", texts().get(texts().indexOf("1") + 1));

        tap("共60集");
        // The quick select splits the 60 episodes into three ranges of 20.
        assertTrue(texts().containsAll(Arrays.asList("1~20", "21~40", "41~60")));
        tap("41~60");
        assertTrue(received("page=3, sdk_version=1.0.0, sort=desc}"));
        assertTrue(texts().containsAll(Arrays.asList("当前节目：41~60", "老周说三国 第41集")));
    }

    @Test
    public void subscribeAsksForLoginThenSubscribesAndUnsubscribes() {
        openAlbum("灯塔", "海边的灯塔");
        // "♡" stands for not subscribed and "♥" for subscribed.
        assertTrue(texts().contains("♡"));
        tap("收藏");
        // Tapping subscribe while signed out asks for a login. Once signed in, the subscription
        // for album 1001 is sent without a second tap.
        loginByQr();
        assertTrue(received("/subscribe/add {") && received("id=1001"));
        assertTrue(texts().contains("♥"));

        tap("收藏");
        assertTrue(received("/subscribe/cancel {"));
        assertTrue(texts().contains("♡"));
    }

    @Test
    public void trackTapPlaysItAndOpensTheTrackPlayer() {
        openAlbum("灯塔", "海边的灯塔");
        tap("海边的灯塔 第3集");
        assertTrue(texts().containsAll(Arrays.asList("正在播放", "海边的灯塔 第3集", "专辑：海边的灯塔")));
        Track current = (Track) XmPlayerManager.getInstance(RuntimeEnvironment.getApplication()).getCurrSound();
        // The id 1001003 follows album id × 1000 + episode number, so this is album 1001, episode
        // 3.
        assertEquals(1001003, current.getDataId());
    }

    @Test
    public void unboughtPaidTrackOpensThePlayerButDoesNotPlay() {
        openAlbum("长安", "长安十二时辰讲读");
        tap("长安十二时辰讲读 第3集");
        // A paid episode that has not been bought still opens the player, with a buy button, but
        // the player must not start.
        assertTrue(texts().containsAll(Arrays.asList("正在播放", "长安十二时辰讲读 第3集", "购买专辑")));
        assertFalse(XmPlayerManager.getInstance(RuntimeEnvironment.getApplication()).isPlaying());
    }

    @Test
    public void payAndVipButtonsOpenThePurchaseDialogs() {
        openAlbum("宋词", "宋词里的四季");
        // Tapping buy while signed out first shows the QR login, so the same button is tapped
        // again after signing in.
        tap("¥19.90 购买专辑");
        assertTrue(texts().contains("扫码登录"));
        loginByQr();
        tap("¥19.90 购买专辑");
        assertTrue(texts().containsAll(Arrays.asList("专辑购买", "宋词里的四季", "19.90")));
        List<View> windows = windows();
        // The back key is sent as a down and then an up event to the topmost window, the purchase
        // dialog, and this closes it.
        windows.get(windows.size() - 1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        windows.get(windows.size() - 1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertFalse(texts().contains("专辑购买"));
        tap("VIP购买享9.0折");
        assertTrue(texts().containsAll(Arrays.asList("购买VIP", "直接购买专辑", "连续包月")));
    }

    @Test
    public void announcerAlbumsRecommendAlbumListAndIntroduction() {
        launchHome();
        tap("亲子时光");
        assertTrue(texts().containsAll(Arrays.asList("宝宝爱唱的儿歌", "小月姐姐讲童话")));
        tap("小月姐姐讲童话");
        assertTrue(texts().containsAll(Arrays.asList("专辑详情", "小月姐姐讲童话", "共50集")));

        // Tapping the album title opens the introduction popup, which "✕" closes.
        tap("小月姐姐讲童话");
        assertTrue(texts().contains("经典童话故事。"));
        click("✕");
        assertFalse(texts().contains("经典童话故事。"));

        // Tapping the announcer's name loads their albums (announcer 502), and any of them opens
        // its own detail screen.
        tap("小月姐姐");
        assertTrue(received("/announcers/502/albums {"));
        assertTrue(texts().containsAll(Arrays.asList("小月姐姐的专辑", "三字经启蒙", "晚安小熊")));
        tap("晚安小熊");
        assertTrue(texts().containsAll(Arrays.asList("专辑详情", "晚安小熊", "共28集")));
    }
}
