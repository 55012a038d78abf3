/*
 * Each test starts from openHome's idle player on the recommend tab. oneKeyCard picks whichever
 * one-key title is visible, and the tests tap it with choose and check the player singleton. The
 * icon test opens each top page by id and returns by its back arrow.
 */
package com.ximalaya.ting.android.car.business.module.home.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.car.business.module.home.HomeScreen;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.Arrays;

import org.junit.Test;

/** The recommend tab's cards; a one-key card plays its segment's tracks, a router card opens its page. */
public class RecommendTabTest extends HomeScreen {

    /** Card 41 shows the segment of the hour: 早间听书 (album 1001) before noon, 午后评书 (album 1004) after. */
    private static String oneKeyCard() {
        return texts().contains("午后评书") ? "午后评书" : "早间听书";
    }

    @Test
    public void oneKeyCardPlaysItsTracksAndRouterCardOpensItsAlbums() {
        XmPlayerManager player = XmPlayerManager.getInstance(openHome());
        assertTrue(texts().containsAll(Arrays.asList("亲子时光", "精品历史")));

        String card = oneKeyCard();
        choose(card);
        long album = card.equals("午后评书") ? 1004 : 1001;
        assertEquals(album, ((Track) player.getCurrSound()).getAlbum().getAlbumId());
        assertTrue(player.isPlaying());
        assertTrue(texts().contains(((Track) player.getCurrSound()).getTrackTitle()));

        choose("亲子时光");
        assertTrue(texts().containsAll(Arrays.asList("宝宝爱唱的儿歌", "小月姐姐讲童话")));
    }

    @Test
    public void topIconsOpenSearchPaidAlbumsCollectionsAndHistory() {
        openHome();
        int[] icons = {R.id.iv_search, R.id.iv_purchased, R.id.iv_collection, R.id.iv_history};
        String[] titles = {"搜索", "已购列表", "我的订阅", "收听历史"};
        // icons and titles are parallel arrays; each icon's page must start with its back arrow
        // and then its title, and "←" returns home before the next icon.
        for (int i = 0; i < icons.length; i++) {
            clickId(icons[i]);
            settleSlow();
            assertEquals(Arrays.asList("←", titles[i]), texts().subList(0, 2));
            click("←");
        }
    }

    @Test
    public void tappingThePlayingCardPausesAndTappingAgainResumesIt() {
        XmPlayerManager player = XmPlayerManager.getInstance(openHome());
        String card = oneKeyCard();
        choose(card);
        Track first = (Track) player.getCurrSound();

        // A second tap on the playing card pauses it and a third resumes; the same track id
        // afterwards shows that resuming did not move to another track.
        choose(card);
        assertFalse(player.isPlaying());
        choose(card);
        assertTrue(player.isPlaying());
        assertEquals(first.getDataId(), player.getCurrSound().getDataId());
    }
}
