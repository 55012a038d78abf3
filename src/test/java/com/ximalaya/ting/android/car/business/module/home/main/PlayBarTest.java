/*
 * Each test starts from openHome's idle player and starts something through a card, a radio or a
 * live room. It then works the play bar by id or by its glyph texts. The player singleton's index,
 * play state and current track title are checked against the visible texts.
 */
package com.ximalaya.ting.android.car.business.module.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.ximalaya.ting.android.car.business.module.home.HomeScreen;
import com.ximalaya.ting.android.car.business.module.home.MainActivity;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.Arrays;

import org.junit.Test;

/** The play bar shows what a card started; play/pause, next, the play list and a tap that opens the player; like asks a guest to log in. */
public class PlayBarTest extends HomeScreen {

    @Test
    public void playPauseNextAndTapOpensThePlayer() {
        MainActivity activity = openHome();
        XmPlayerManager player = XmPlayerManager.getInstance(activity);
        // The one-key card's title depends on the hour, so whichever one is visible is tapped.
        choose(texts().contains("午后评书") ? "午后评书" : "早间听书");
        assertEquals(0, player.getCurrentIndex());
        assertTrue(texts().contains(title(player)));

        activity.findViewById(R.id.tv_track_play).performClick();
        // Play/pause opens no page, so a plain settle is enough before reading the play state.
        settle();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.tv_track_play).performClick();
        settle();
        assertTrue(player.isPlaying());

        // "▶|" is the next button's text; choose climbs to its clickable parent, taps it and
        // waits.
        choose("▶|");
        assertEquals(1, player.getCurrentIndex());
        assertTrue(texts().contains(title(player)));

        clickId(R.id.tv_play_list);
        assertTrue(texts().containsAll(Arrays.asList("播放列表", title(player))));
        click("✕");

        activity.findViewById(R.id.root_view).performClick();
        settleSlow();
        assertTrue(texts().containsAll(Arrays.asList("正在播放", title(player))));
    }

    private static String title(XmPlayerManager player) {
        return ((Track) player.getCurrSound()).getTrackTitle();
    }

    @Test
    public void likeAsksAGuestToLogIn() {
        openHome();
        choose("♡");
        assertTrue(texts().contains("扫码登录"));
    }

    @Test
    public void aRadioProgrammeShowsItsLengthAndALiveRoomAnEmptyLine() {
        openHome();
        choose("广播");
        choose("交通台");
        choose("杭州交通经济广播");
        // Two backs close the radio player and the radio category page, returning to the home
        // screen whose play bar now shows the radio's programme.
        controller.get().onBackPressed();
        controller.get().onBackPressed();
        settleSlow();
        // Either programme of the day runs twelve hours.
        assertTrue(texts().stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d/720:00")));

        // A live room started next shows an empty line, not the programme's.
        SeekBar line = controller.get().findViewById(R.id.sb_track_progress);
        // Seeking to three quarters of the bar's range gives a nonzero progress, so the later 0
        // shows that starting the live room reset the bar, not that it never moved.
        XmPlayerManager.getInstance(null).seekTo(line.getMax() * 3 / 4);
        settle();
        assertTrue(line.getProgress() > 0);
        choose("直播");
        choose("故事");
        choose("深夜读书会");
        // One back leaves the live room for the home screen, where the play bar must name the room
        // with progress 0.
        controller.get().onBackPressed();
        settleSlow();
        assertTrue(texts().contains("深夜读书会"));
        assertEquals(0, line.getProgress());
    }
}
