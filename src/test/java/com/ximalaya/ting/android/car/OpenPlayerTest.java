/*
 * Checks three ways to reach the player screen ("正在播放"): a newIntent with EXTRA_OPEN_PLAYER, the
 * ACTION_SHOW_PLAY_FRAGMENT broadcast, and a fresh launch that carries the extra. It also checks
 * that the "continue_play" view URI turns a paused track back to playing. The track under test
 * comes from XmPlayerManager, the player singleton, so titles are not hard-coded.
 */
package com.ximalaya.ting.android.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.ximalaya.ting.android.car.business.module.home.MainActivity;
import com.ximalaya.ting.android.car.carbusiness.service.XmPlayerControler;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Intents open the player (EXTRA_OPEN_PLAYER, ACTION_SHOW_PLAY_FRAGMENT) and the "continue_play" URI resumes play. */
public class OpenPlayerTest extends AppScreen {

    /** The player is a process singleton that outlives a test: each test starts from an idle one. */
    @Before
    public void idlePlayer() {
        XmPlayerManager.getInstance(null).stop();
        // The null list is cast to pick the CommonTrackList overload of playList.
        XmPlayerManager.getInstance(null).playList((CommonTrackList) null, -1);
    }

    @Test
    public void intentsOpenThePlayerAndContinuePlayResumes() {
        MainActivity activity = launch(MainActivity.class);
        // Tapping the first card's play background starts a track but keeps the home screen shown.
        activity.findViewById(R.id.iv_card_play_bg).performClick();
        settle();
        Track playing = (Track) XmPlayerManager.getInstance(activity).getCurrSound();
        assertTrue(texts().contains(playing.getTrackTitle()));
        assertFalse(texts().contains("正在播放"));

        // newIntent hands the extra to the running activity instead of building a new one.
        controller.newIntent(new Intent().putExtra(AppConfig.EXTRA_OPEN_PLAYER, true));
        settle();
        assertTrue(texts().contains("正在播放"));
        // The player shows the album title after the "专辑：" prefix, taken from the track that is
        // playing.
        assertTrue(texts().contains("专辑：" + playing.getAlbum().getAlbumTitle()));

        activity.onBackPressed();
        settle();
        assertFalse(texts().contains("正在播放"));
        activity.sendBroadcast(new Intent("com.ximalaya.ting.android.ACTION_SHOW_PLAY_FRAGMENT"));
        settle();
        assertTrue(texts().contains("正在播放"));

        activity.onBackPressed();
        settle();
        ImageView playButton = activity.findViewById(R.id.tv_track_play);
        // This tap pauses playback, so the button then shows the play icon. The assertion compares
        // the resource the drawable was built from.
        playButton.performClick();
        settle();
        assertEquals(R.drawable.car_icon_track_play, shadowOf(playButton.getDrawable()).getCreatedFromResId());
        // The continue_play message arrives as an ACTION_VIEW intent on the running activity and
        // must resume play; the button's icon switching to pause is the evidence.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xmcar://open?msg_type=continue_play")));
        settle();
        assertEquals(R.drawable.car_icon_track_pause, shadowOf(playButton.getDrawable()).getCreatedFromResId());
    }

    /** The activity finished while audio played on; the car then asks for the player. */
    @Test
    public void freshStartWithOpenPlayerOpensThePlayer() {
        // Playback starts before any MainActivity exists, so the player has a current sound when
        // the activity is created.
        XmPlayerControler.playSearchResult("灯塔", 0);
        settle();
        // The shared controller is replaced so that texts() and the other helpers read this new
        // activity. setup() takes it through create, start and resume with the extra already in
        // its launch intent.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(AppConfig.EXTRA_OPEN_PLAYER, true)).setup();
        settle();
        assertTrue(texts().contains("正在播放"));
    }
}
