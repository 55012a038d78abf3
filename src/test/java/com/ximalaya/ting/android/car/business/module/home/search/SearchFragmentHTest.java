/*
 * Each test launches the home screen, opens search by its icon, and drives the page with two
 * helpers. type sets the search field's text and settles; search types and then clicks the search
 * button. Results are read from the visible texts, the content server's request log and the player
 * singleton.
 */
package com.ximalaya.ting.android.car.business.module.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search from the recommend tab's search icon. */
public class SearchFragmentHTest extends AppScreen {

    private static void type(String word) {
        ((EditText) view(R.id.et_search)).setText(word);
        settle();
    }

    private static void search(String word) {
        type(word);
        clickId(R.id.tv_search);
    }

    @Test
    public void typingSuggestsSearchingShowsResultTabsAndHistory() {
        launchHome();
        clickId(R.id.iv_search);

        type("三国");
        assertTrue(texts().contains("老周说三国"));
        assertTrue(ContentServer.received().toString().contains("/customized/search/suggest-words {"));

        clickId(R.id.tv_search);
        assertTrue(texts().containsAll(Arrays.asList("综合", "声音", "主播", "直播", "专辑", "老周说三国")));
        click("声音");
        assertTrue(texts().contains("老周说三国 第1集"));
        click("主播");
        assertTrue(texts().contains("没有搜索结果，请换个搜索词重新试一次"));

        // Clearing the field brings back the history view, which now holds the word searched
        // before.
        type("");
        assertTrue(texts().containsAll(Arrays.asList("搜索历史", "三国")));
        click("清空");
        assertFalse(texts().contains("三国"));
    }

    @Test
    public void resultsOpenAlbumAnnouncerRadioAndLive() {
        launchHome();
        clickId(R.id.iv_search);

        search("老周");
        tap("老周说三国");
        assertTrue(texts().containsAll(Arrays.asList("专辑详情", "共60集")));
        controller.get().onBackPressed();
        settle();

        // 综合 lists the announcer too: the avatar under its section title opens the announcer's albums
        ArrayList<View> found = new ArrayList<>();
        // Only the first window is searched, and "主播" also names a result tab, so only the match
        // whose id is the section title is used.
        windows().get(0).findViewsWithText(found, "主播", View.FIND_VIEWS_WITH_TEXT);
        for (View title : found) {
            if (title.getId() == R.id.tv_subtitle) {
                ((ViewGroup) ((View) title.getParent()).findViewById(R.id.rv_list)).getChildAt(0).performClick();
            }
        }
        settle();
        assertTrue(texts().contains("老周讲史的专辑"));
        controller.get().onBackPressed();
        settle();

        click("主播");
        tap("老周讲史");
        assertTrue(texts().containsAll(Arrays.asList("老周讲史的专辑", "长安十二时辰讲读", "宋词里的四季")));
        controller.get().onBackPressed();
        settle();

        search("广州");
        tap("广州新闻电台");
        assertTrue(texts().containsAll(Arrays.asList("正在播放", "广州新闻电台")));
        // The player is fetched with the application as its context, since the test keeps no
        // activity reference.
        assertEquals(3001, ((Schedule) XmPlayerManager.getInstance(RuntimeEnvironment.getApplication()).getCurrSound()).getRadioId());
        controller.get().onBackPressed();
        settle();

        search("读书");
        tap("深夜读书会");
        assertTrue(texts().containsAll(Arrays.asList("直播间", "深夜读书会", "主播：青山说书")));
        assertEquals("live_flv", XmPlayerManager.getInstance(RuntimeEnvironment.getApplication()).getCurrSound().getKind());
    }
}
