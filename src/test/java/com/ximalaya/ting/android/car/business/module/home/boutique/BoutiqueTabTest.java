/*
 * Every test starts with the inherited openHome, which stops the shared player, switches off kid
 * mode and clears the popup flags, then moves by choose. choose taps the last shown view with a
 * given text in the top window and waits past the page-load delay. Assertions then read the
 * visible texts, the player singleton and the content server's request log.
 */
package com.ximalaya.ting.android.car.business.module.home.boutique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ximalaya.ting.android.car.business.module.home.HomeScreen;

import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import contentserver.ContentServer;

import java.util.Arrays;

import org.junit.Test;

/** The boutique tabs with their cards and albums; a one-key card plays; an album opens its detail; the VIP header asks a guest to log in. */
public class BoutiqueTabTest extends HomeScreen {

    @Test
    public void tabsShowTheirCardsAndAlbumsAndAnAlbumOpensItsDetail() {
        openHome();
        choose("精品");
        assertTrue(texts().containsAll(Arrays.asList("会员专享", "历史人文", "会员精选", "星夜旅人", "三字经启蒙")));
        choose("会员精选");
        // The one-key card under "会员精选" must both start playback and put this play_source value
        // into the player's params.
        assertEquals("51,511", XmPlayerManager.getInstance(null).getParams().get("play_source"));
        assertTrue(XmPlayerManager.getInstance(null).isPlaying());

        choose("历史人文");
        assertTrue(texts().containsAll(Arrays.asList("长安十二时辰讲读", "宋词里的四季")));
        // A title from the first tab must be gone, so switching tabs replaces the list rather than
        // adding to it.
        assertFalse(texts().contains("星夜旅人"));

        choose("宋词里的四季");
        assertTrue(texts().containsAll(Arrays.asList("专辑详情", "宋词里的四季 第1集")));
        assertTrue(ContentServer.received().toString().contains("/albums/1005 "));
    }

    @Test
    public void vipHeaderAsksAGuestToLogIn() {
        openHome();
        choose("精品");
        choose("开通VIP");
        assertTrue(texts().contains("扫码登录"));
    }
}
