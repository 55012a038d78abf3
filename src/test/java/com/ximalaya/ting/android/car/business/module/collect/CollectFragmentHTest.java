/*
 * Checks the collections screen reached from the recommend tab's collection icon: the album list
 * with update badges, pinning, unsubscribing and playing; radios and followed live rooms; and the
 * tab bar's handling of quick taps. Rows are found by matching a title anywhere in a row's view
 * tree and then clicking a child view by id. Requests are checked against the text of all requests
 * the content server has received.
 */
package com.ximalaya.ting.android.car.business.module.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.module.collect.album.AlbumCollectManager;
import com.ximalaya.ting.android.ecarx.R;

import contentserver.ContentServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** The collections screen from the recommend tab's collection icon. */
public class CollectFragmentHTest extends AppScreen {

    @After
    public void logOut() {
        // Every test signs in, and that state is not reset between tests, so it is cleared here.
        LoginManager.getInstance().logout();
    }

    private static boolean received(String request) {
        return ContentServer.received().toString().contains(request);
    }

    private void openCollections() {
        clickId(R.id.iv_collection);
    }

    /** Clicks the view with this id in the list row that shows the title. */
    private static void clickInRow(String title, int id) {
        // Only the rows currently attached to the list are searched. A row scrolled out of view is
        // not found and fails with the texts shown.
        ViewGroup list = (ViewGroup) view(R.id.subscribe_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, title)) {
                row.findViewById(id).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + title + ": " + texts());
    }

    private static boolean hasText(View view, String text) {
        // Needs an exact match of a TextView's whole text. Child views are searched depth first,
        // and the search stops at the first hit.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Searches from the recommend tab, or on the search page when it is open, and taps a result. */
    private void search(String word, String result) {
        // If no search field is on screen, the search page is not open yet and is opened from the
        // recommend tab. Otherwise the search reuses the open page.
        if (controller.get().findViewById(R.id.et_search) == null) {
            clickId(R.id.iv_search);
        }
        ((EditText) view(R.id.et_search)).setText(word);
        settle();
        clickId(R.id.tv_search);
        tap(result);
    }

    @Test
    public void albumsShowUpdatesPinnedFirstPlayAndUnsubscribe() {
        launchHome();
        openCollections();
        // While signed out the list shows a login prompt instead of subscriptions.
        assertTrue(texts().contains("请先登录以显示订阅记录"));
        click("登录");
        loginByQr();
        // as subscribed elsewhere: the newest subscription comes first
        AlbumCollectManager.getInstance().collect(1001, null);
        settle();
        AlbumCollectManager.getInstance().collect(1004, null);
        settle();
        // Each row shows its episode count and its number of updates in brackets.
        assertTrue(texts().containsAll(Arrays.asList("60集   [1更新]", "45集   [2更新]")));
        assertTrue(texts().indexOf("老周说三国") < texts().indexOf("海边的灯塔"));

        // Pinning moves 海边的灯塔 above the newer subscription, and that row's pin button then reads
        // "取消置顶" as the third text after the title.
        clickInRow("海边的灯塔", R.id.rl_top);
        assertTrue(texts().indexOf("海边的灯塔") < texts().indexOf("老周说三国"));
        assertEquals("取消置顶", texts().get(texts().indexOf("海边的灯塔") + 3));
        // Leaving the screen and opening it again shows that the pinned order is kept.
        controller.get().onBackPressed();
        settle();
        openCollections();
        assertTrue(texts().indexOf("海边的灯塔") < texts().indexOf("老周说三国"));

        // The subscribe control in a row cancels that subscription (album 1004) and removes the
        // row.
        clickInRow("老周说三国", R.id.subscribe_container);
        assertTrue(received("/subscribe/cancel {") && received("id=1004"));
        assertFalse(texts().contains("老周说三国"));

        // Tapping the row body sends a reset request and plays the album's first episode in the
        // player.
        clickInRow("海边的灯塔", R.id.ll_item_subscribe_album);
        assertTrue(received("/subscribe/reset {"));
        assertTrue(texts().containsAll(Arrays.asList("正在播放", "海边的灯塔 第1集")));
        controller.get().onBackPressed();
        settle();
        // After the player is closed, the row shows its count without the update badge.
        assertTrue(texts().contains("45集"));
    }

    @Test
    public void collectedRadiosAndFollowedLiveRoomsAreListedAndPlay() {
        launchHome();
        search("广州", "广州新闻电台");
        // The first "♡" tap while signed out asks for a login, so the test leaves the radio page
        // and taps "♡" again to collect it.
        tap("♡");
        loginByQr();
        controller.get().onBackPressed();
        settle();
        tap("♡");
        assertTrue(texts().contains("♥"));
        controller.get().onBackPressed();
        settle();
        // A second radio and then a live room are collected, and following the live room sends a
        // fans/follow request.
        search("广州", "广州交通电台");
        tap("♡");
        controller.get().onBackPressed();
        settle();
        search("读书", "深夜读书会");
        tap("♡");
        assertTrue(received("/live/fans/follow {"));
        controller.get().onBackPressed();
        settle();
        // Two backs leave the live room page and then the search page, returning to the recommend
        // tab.
        controller.get().onBackPressed();
        settle();

        openCollections();
        click("广播");
        assertTrue(texts().contains("广州新闻电台"));
        tap("广州新闻电台");
        assertTrue(texts().containsAll(Arrays.asList("正在播放", "广州新闻电台")));
        controller.get().onBackPressed();
        settle();
        // The subscribe control removes the radio from the collected radio list.
        clickInRow("广州新闻电台", R.id.subscribe_container);
        assertFalse(texts().contains("广州新闻电台"));
        click("直播");
        assertTrue(texts().contains("深夜读书会"));
        tap("深夜读书会");
        assertTrue(texts().containsAll(Arrays.asList("直播间", "深夜读书会", "直播中")));
    }

    @Test
    public void aSecondTabTapBeforeTheListIsLaidOutIsIgnored() {
        launchHome();
        openCollections();
        RecyclerView tabs = (RecyclerView) view(R.id.tab);
        // Both tabs are tapped without a settle in between, before the pager is laid out. Only the
        // first tap (index 1) must take effect, so the pager and the selected tab stay on 1.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        settle();
        assertEquals(1, ((ViewPager2) view(R.id.view_pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
