/*
 * Checks the play history screen reached from the recommend tab's history icon. Records are
 * uploaded as another device would send them, through AccountRequest, and then the screen is
 * reopened so it reloads them. The tests cover recording and uploading a play, resuming from a
 * record, grouping by day, deleting one record or a whole group, and a radio record. Each test
 * signs in through the screen's own login prompt.
 */
package com.ximalaya.ting.android.car.business.module.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.opensdk.model.IOTPostResponse;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Play history from the recommend tab's history icon. */
public class PlayHistoryFragmentHTest extends AppScreen {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @After
    public void logOut() {
        LoginManager.getInstance().logout();
    }

    private static boolean received(String request) {
        return ContentServer.received().toString().contains(request);
    }

    private void openHistoryAndLogIn() {
        launchHome();
        clickId(R.id.iv_history);
        assertTrue(texts().contains("请先登录以显示收听历史"));
        // Opening the history while signed out shows the login prompt, and its button leads to the
        // QR login.
        click("前往登录");
        loginByQr();
    }

    /** Uploads records as another device of the user would (album, episode, ms since it ended), then reopens the history. */
    private void upload(long now, long... albumEpisodeEndedAt) {
        // The values come in threes: album id, episode and how long ago the play ended. For now=N
        // and (1105, 4, 0), the record has album 1105, track 1105004, ended_at N and started_at N
        // − 60000, with 60 played seconds.
        StringBuilder records = new StringBuilder();
        for (int i = 0; i < albumEpisodeEndedAt.length; i += 3) {
            long albumId = albumEpisodeEndedAt[i];
            long endedAt = now - albumEpisodeEndedAt[i + 2];
            // "[" opens the first record and "," separates the rest; the array is closed after the
            // loop.
            records.append(records.length() == 0 ? "[" : ",").append("{\"content_type\":1,\"album_id\":").append(albumId)
                    .append(",\"track_id\":").append(albumId * 1000 + albumEpisodeEndedAt[i + 1]).append(",\"played_secs\":60,\"started_at\":")
                    .append(endedAt - 60000).append(",\"ended_at\":").append(endedAt).append("}");
        }
        upload(records + "]");
    }

    private void upload(String records) {
        AccountRequest.uploadPlayHistory(records, new ResultCallback<IOTPostResponse>() {
            @Override
            public void onSuccess(IOTPostResponse response) {
            }

            @Override
            public void onError(ErrorResponse error) {
                // A failed upload throws inside the callback and fails the test.
                throw new AssertionError(error.getMessage());
            }
        });
        settle();
        // Backing out and opening the history again makes the screen load the uploaded records.
        controller.get().onBackPressed();
        settle();
        clickId(R.id.iv_history);
    }

    /** Taps "清空" beside this group's header and confirms. */
    private static void clearGroup(String label) {
        ArrayList<View> found = new ArrayList<>();
        // Only the first window is searched, and the first view whose text contains the label is
        // used. Its parent holds that group's clear button.
        windows().get(0).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).findViewById(R.id.clear).performClick();
        settle();
        // Clearing a group asks for confirmation, and "确定" gives it.
        click("确定");
    }

    @Test
    public void playingRecordsAndUploadsItAndARecordResumes() {
        openHistoryAndLogIn();
        // A record for 晚安小熊 episode 4 (album 1105) is uploaded as just ended, so it lands in
        // today's group.
        upload(System.currentTimeMillis(), 1105, 4, 0);
        controller.get().onBackPressed();
        settle();
        clickId(R.id.iv_search);
        ((EditText) view(R.id.et_search)).setText("灯塔");
        settle();
        clickId(R.id.tv_search);
        tap("海边的灯塔");
        tap("海边的灯塔 第3集");
        // The main looper clock is moved 65 seconds while episode 3 plays, before the test checks
        // that a play-history upload carried track 1001003.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        settle();
        assertTrue(received("/play-history {") && received("\"track_id\":1001003"));
        // Three backs close the player, the album page and the search page, in that order.
        for (int i = 0; i < 3; i++) {
            controller.get().onBackPressed();
            settle();
        }
        clickId(R.id.iv_history);
        assertTrue(texts().containsAll(Arrays.asList("今天", "海边的灯塔 第3集", "晚安小熊 第4集")));

        tap("晚安小熊 第4集");
        assertTrue(texts().containsAll(Arrays.asList("正在播放", "晚安小熊 第4集")));
        XmPlayerManager player = XmPlayerManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1105004, player.getCurrSound().getDataId());
        // The record held 60 played seconds, so the episode resumes at 60,000 ms or later instead
        // of from the start.
        assertTrue(player.getPlayPosition() >= 60000);
    }

    @Test
    public void recordsGroupByDayAndAreDeletedOneByOneOrByGroup() {
        openHistoryAndLogIn();
        // Four records: 1104 ep 2 ended 10 days ago, 1004 ep 5 ended 2 days ago, 1101 ep 1 ended
        // now, and 1102 ep 7 ended one minute ago. The first two fall under "更早以前" and "之前三天", and
        // the last two under "今天", with the newer one first.
        upload(System.currentTimeMillis(), 1104, 2, 10 * DAY, 1004, 5, 2 * DAY, 1101, 1, 0, 1102, 7, 60000);
        List<String> texts = texts();
        int today = texts.indexOf("今天");
        int threeDays = texts.indexOf("之前三天");
        int earlier = texts.indexOf("更早以前");
        assertTrue(today >= 0 && today < texts.indexOf("宝宝爱唱的儿歌 第1集"));
        assertTrue(texts.indexOf("宝宝爱唱的儿歌 第1集") < texts.indexOf("小月姐姐讲童话 第7集"));
        assertTrue(texts.indexOf("小月姐姐讲童话 第7集") < threeDays && threeDays < texts.indexOf("老周说三国 第5集"));
        assertTrue(texts.indexOf("老周说三国 第5集") < earlier && earlier < texts.indexOf("儿童英语儿歌 第2集"));

        // The first "✕" belongs to the top record, 1101 episode 1, and it sends a delete for track
        // 1101001.
        tap("✕");
        assertTrue(received("/play-history/delete {") && received("\"track_id\":1101001"));
        assertFalse(texts().contains("宝宝爱唱的儿歌 第1集"));
        // Each group is cleared in turn, and the groups not yet cleared must keep their records.
        clearGroup("之前三天");
        assertFalse(texts().contains("老周说三国 第5集"));
        assertTrue(texts().containsAll(Arrays.asList("今天", "小月姐姐讲童话 第7集", "更早以前", "儿童英语儿歌 第2集")));
        clearGroup("更早以前");
        assertFalse(texts().contains("儿童英语儿歌 第2集"));
        assertTrue(texts().containsAll(Arrays.asList("今天", "小月姐姐讲童话 第7集")));
        clearGroup("今天");
        assertFalse(texts().contains("小月姐姐讲童话 第7集"));
        // The delete for track 1102007 is sent with a radio_id field right after the track_id.
        assertTrue(received("\"track_id\":1102007,\"radio_id\""));
    }

    @Test
    public void aRadioRecordWithAnUnknownProgrammePlaysAndIsDeleted() {
        openHistoryAndLogIn();
        long now = System.currentTimeMillis();
        // A content_type 2 record names radio 3001 and schedule 1, and the screen shows it under
        // the radio's name.
        upload("[{\"content_type\":2,\"radio_id\":3001,\"schedule_id\":1,\"played_secs\":60,\"started_at\":"
                + (now - 60000) + ",\"ended_at\":" + now + "}]");
        tap("广州新闻电台");
        assertTrue(texts().containsAll(Arrays.asList("正在播放", "广州新闻电台")));
        controller.get().onBackPressed();
        settle();
        tap("✕");
        // Each request is checked on its own here, so the delete path and radio 3001 must appear
        // in the same request.
        assertTrue(ContentServer.received().stream()
                .anyMatch(r -> r.contains("/play-history/delete {") && r.contains("\"radio_id\":3001")));
        assertFalse(texts().contains("广州新闻电台"));
    }
}
