/*
 * Tests open a station from the radio tab and compare the player's current Schedule with the texts
 * on screen. The first test checks the programme length shown as HH:mm:00. It then moves through
 * the schedule dialog's day pages, plays a programme of yesterday and one of today, and steps back
 * with the previous button. The second test checks which controls are clickable for today's first
 * programme and for yesterday's whole-day one.
 */
package com.ximalaya.ting.android.car.business.module.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.business.module.home.MainActivity;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.Calendar;

import org.junit.Test;

/** The radio player, opened from the radio tab, and its schedule of yesterday and today. */
public class PlayRadioFragmentHTest extends AppScreen {

    private final XmPlayerManager player = XmPlayerManager.getInstance(null);

    /**
     * The cast throws if the current sound is not a Schedule, which fails the test at the first
     * read.
     */
    private Schedule current() {
        return (Schedule) player.getCurrSound();
    }

    @Test
    public void radioPlaysWhatIsOnAndTheScheduleTapsPlayThatDaysProgramme() {
        launch(MainActivity.class);
        tap("广播");
        // The local-station group is found by its prefix, since its label carries more text after
        // 本地台.
        tap(texts().stream().filter(t -> t.startsWith("本地台")).findFirst().get());
        tap("广州新闻电台");
        String onAir = current().getRelatedProgram().getProgramName();
        assertTrue(texts().containsAll(java.util.Arrays.asList("正在播放", "广州新闻电台", onAir)));
        String[] from = current().getStartTime().split(":");
        String[] to = current().getEndTime().split(":");
        // Programme times carry their day: "yy:MM:dd:HH:mm".
        int minutes = Integer.parseInt(to[3]) * 60 + Integer.parseInt(to[4]) - Integer.parseInt(from[3]) * 60 - Integer.parseInt(from[4]);
        assertTrue(texts().contains(String.format("%02d:%02d:00", minutes / 60, minutes % 60)));

        clickId(R.id.play_list);
        ViewPager days = windows().get(windows().size() - 1).findViewById(R.id.view_pager);
        // The day pager opens on page 1, today; page 0 is yesterday.
        assertEquals(1, days.getCurrentItem());
        tap("昨天");
        assertEquals(0, days.getCurrentItem());
        tap("周末早间");
        // The expected id works out to 300151 for yesterday's 周末早间, while today's programmes below
        // are 300101 and 300102.
        assertEquals(3001 * 100 + 50 + 1, current().getDataId());
        assertTrue(texts().contains("周末早间") && texts().contains("播放中"));

        tap("今天");
        assertEquals(1, days.getCurrentItem());
        tap("直播");
        // Tapping 直播 does not replace what plays: yesterday's 周末早间 is still current afterwards.
        assertEquals("周末早间", current().getRelatedProgram().getProgramName());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Between 9 and 12 the programme tapped is 早安广州; at any other hour it is 城事直播.
        String other = hour >= 9 && hour < 12 ? "早安广州" : "城事直播";
        tap(other);
        assertEquals(other, current().getRelatedProgram().getProgramName());
        assertEquals(3001 * 100 + (other.equals("早安广州") ? 1 : 2), current().getDataId());
        clickId(R.id.close);
        assertTrue(texts().contains(other));
        clickId(R.id.pre_sound);
        // The previous programme follows from that choice: before 早安广州 comes 夜间新闻, and before 城事直播
        // comes 早安广州.
        String before = other.equals("早安广州") ? "夜间新闻" : "早安广州";
        assertEquals(before, current().getRelatedProgram().getProgramName());
        assertTrue(texts().contains(before));
    }

    @Test
    public void nextIsEnabledWhereAProgrammeFollowsAndYesterdaysIsNotOnAir() {
        launch(MainActivity.class);
        tap("广播");
        tap("交通台");
        tap("杭州交通经济广播");
        // Today's first programme: played by the tap, or left playing when it is the one on air.
        clickId(R.id.play_list);
        tap("早间路况");
        clickId(R.id.close);
        assertEquals("早间路况", current().getRelatedProgram().getProgramName());
        // Another programme follows today's first one, so next is clickable.
        assertTrue(view(R.id.next_sound).isClickable());

        clickId(R.id.play_list);
        tap("昨天");
        tap("全天路况");
        clickId(R.id.close);
        // Yesterday's 全天路况 spans a whole day, shown as 24:00:00, and its position text starts at
        // 00:00:.
        assertTrue(texts().containsAll(java.util.Arrays.asList("全天路况", "24:00:00")));
        assertTrue(texts().stream().anyMatch(t -> t.startsWith("00:00:")));
        // Both seek buttons stay usable on this programme, while next is off because nothing
        // follows it.
        assertTrue(view(R.id.next_seconds).isClickable() && view(R.id.pre_seconds).isClickable());
        assertFalse(view(R.id.next_sound).isClickable());
    }
}
