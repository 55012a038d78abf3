/*
 * Each test opens the home screen in normal mode, clicks the mode icon by id and settles slowly so
 * the kid pages load, then checks the tabs, the one-key channels and the player singleton.
 * channelIcon finds a channel card by title among the children attached to the channel list. It
 * reports the resource id its cover image was created from, which tells the active drawable from
 * the idle one.
 */
package com.ximalaya.ting.android.car.business.module.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.car.business.module.home.HomeScreen;
import com.ximalaya.ting.android.car.business.module.home.MainActivity;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.Arrays;

import org.junit.Test;

/** The mode icon switches to kid mode (two tabs, one-key-listen channels that play and pause) and back. */
public class KidModeTest extends HomeScreen {

    @Test
    public void kidModeShowsChannelsThatPlayAndPause() {
        MainActivity activity = openHome();
        XmPlayerManager player = XmPlayerManager.getInstance(activity);
        activity.findViewById(R.id.iv_mode).performClick();
        settleSlow();
        assertFalse(texts().contains("精品"));
        assertTrue(texts().containsAll(Arrays.asList("儿歌童谣", "童话故事", "国学启蒙", "儿童英语", "睡前故事")));

        choose("国学启蒙");
        // getCurrSound is cast to Track to reach the album the channel started.
        assertEquals(1103, ((Track) player.getCurrSound()).getAlbum().getAlbumId());
        assertTrue(player.isPlaying());
        // A second tap on the same channel pauses it rather than restarting it.
        choose("国学启蒙");
        assertFalse(player.isPlaying());
    }

    @Test
    public void modeIconSwitchesToKidModeAndBackToTheFiveTabs() {
        MainActivity activity = openHome();
        activity.findViewById(R.id.iv_mode).performClick();
        settleSlow();
        assertEquals(Arrays.asList("★", "推荐", "☰", "分类"), texts().subList(0, 4));

        clickId(R.id.iv_mode);
        settleSlow();
        // Back in normal mode each tab label follows its glyph, so the odd indexes 1 to 9 pick out
        // the five tabs in order.
        assertEquals(Arrays.asList("推荐", "精品", "分类", "直播", "广播"),
                Arrays.asList(texts().get(1), texts().get(3), texts().get(5), texts().get(7), texts().get(9)));
        assertTrue(texts().contains("亲子时光"));
    }

    @Test
    public void aChannelStopsShowingAsPlayingWhenAnotherAlbumPlays() {
        MainActivity activity = openHome();
        activity.findViewById(R.id.iv_mode).performClick();
        settleSlow();
        choose("国学启蒙");
        assertEquals(R.drawable.home_img_sinology_active, channelIcon("国学启蒙"));

        choose("分类");
        choose("儿童");
        choose("宝宝爱唱的儿歌");
        choose("宝宝爱唱的儿歌 第1集");
        assertEquals(1101, ((Track) XmPlayerManager.getInstance(activity).getCurrSound()).getAlbum().getAlbumId());
        // Three backs, each settled slowly, close the pages opened from the category tab before
        // the recommend tab is chosen again.
        for (int i = 0; i < 3; i++) {
            controller.get().onBackPressed();
            settleSlow();
        }
        choose("推荐");
        // With another album playing, the channel's cover must have returned to the non-active
        // drawable.
        assertEquals(R.drawable.home_img_sinology, channelIcon("国学启蒙"));
    }

    private static int channelIcon(String title) {
        ViewGroup channels = (ViewGroup) view(R.id.rv_channels);
        // Only children currently attached to the list are searched, so the card must be on
        // screen; a miss fails with all visible texts for diagnosis.
        for (int i = 0; i < channels.getChildCount(); i++) {
            View card = channels.getChildAt(i);
            if (title.equals(((TextView) card.findViewById(R.id.tv_title)).getText().toString())) {
                return shadowOf(((ImageView) card.findViewById(R.id.iv_cover)).getDrawable()).getCreatedFromResId();
            }
        }
        throw new AssertionError("no channel " + title + ": " + texts());
    }
}
