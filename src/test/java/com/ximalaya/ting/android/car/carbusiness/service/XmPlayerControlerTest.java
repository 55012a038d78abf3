/*
 * Tests stand in for the car. They bind XmPlayerControler as a service and drive it through the
 * IXmPlayerControl interface. Every callback is recorded in results, as "code requestId result" or
 * "error requestId msg". Each call carries a request id that comes back in its callback, so the
 * list shows which call answered and in what order. After each call, settle lets the queued work
 * finish before the player, the screens or the received requests are read. The tests cover search
 * and playback control, page notices, favourites before and after login, radio by location, the
 * OEM session and logout, and the voice query.
 */
package com.ximalaya.ting.android.car.carbusiness.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.MainActivity;
import com.ximalaya.ting.android.car.business.module.home.mine.model.MineDataSourceImpl;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import contentserver.ContentServer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The car system binds the remote control service and drives the app through it. */
public class XmPlayerControlerTest extends AppScreen {

    private final List<String> results = new ArrayList<>();
    private final ICarCallback callback = new ICarCallback.Stub() {
        // Success lines put the code first, so "202 2 play next success" is code 202 for request
        // 2.
        public void onSuccess(String result, int code, long requestId) {
            results.add(code + " " + requestId + " " + result);
        }

        public void onError(int code, String msg, long requestId) {
            // Error lines carry no separate code; the code appears inside msg, as in
            // "code:-3,msg:...".
            results.add("error " + requestId + " " + msg);
        }
    };
    private ServiceController<XmPlayerControler> service;
    private IXmPlayerControl control;
    private XmPlayerManager player;

    @Before
    public void bindAsTheCar() throws RemoteException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, XmPlayerControler.class);
        service = Robolectric.buildService(XmPlayerControler.class, intent).create();
        // The service's own binder is registered for its component, so the bindService below
        // connects to this service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(), service.get().onBind(intent));
        app.bindService(intent, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                control = IXmPlayerControl.Stub.asInterface(binder);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback runs on the main looper, so control stays null until settle, and
        // registerCallback has to come after it.
        settle();
        control.registerCallback(callback);
        player = XmPlayerManager.getInstance(app);
    }

    @After
    public void unbind() throws RemoteException {
        control.unregisterCallback(callback);
        // The service is destroyed after each test, so every test binds a fresh one in
        // bindAsTheCar.
        service.destroy();
    }

    @Test
    public void searchPlaysAndTheCarSteersPlayback() throws RemoteException {
        // The arguments are keyword, search type and request id. Type 0 with 灯塔 plays the album's
        // first track, id 1001001.
        control.search("灯塔", 0, 1);
        settle();
        assertEquals(1001001, player.getCurrSound().getDataId());
        control.playNext(2);
        settle();
        assertEquals(1, player.getCurrentIndex());
        control.playPrevious(3);
        settle();
        assertEquals(0, player.getCurrentIndex());
        int position = player.getPlayPosition();
        assertTrue(control.seekForward());
        // seekForward moves the position by 15000 ms, and seekBackward returns it. The 500 ms
        // delta allows for playback moving on between reads.
        assertEquals(position + 15000, player.getPlayPosition(), 500);
        assertTrue(control.seekBackward());
        assertEquals(position, player.getPlayPosition(), 500);
        control.setPlayMode("PLAY_MODEL_RANDOM");
        settle();
        assertEquals(PlayMode.PLAY_MODEL_RANDOM, player.getPlayMode());
        // The search answers with code 0 and the album title, and next and previous answer with
        // 202 and 203. setPlayMode adds no result.
        assertEquals(Arrays.asList("0 1 海边的灯塔", "202 2 play next success", "203 3 play previous success"), results);
    }

    @Test
    public void eachSearchTypePlaysItsOwnKind() throws RemoteException {
        // Type 1 with 灯塔 finds nothing and reports -3 for request 1. The later searches still
        // succeed: type 1 with 长安 gives 1003001 and type 2 with 三国 gives 1004001.
        control.search("灯塔", 1, 1);
        settle();
        control.search("长安", 1, 2);
        settle();
        assertEquals(1003001, player.getCurrSound().getDataId());
        control.search("三国", 2, 3);
        settle();
        assertEquals(1004001, player.getCurrSound().getDataId());
        control.search("广州", 3, 4);
        settle();
        // Types 3 and 4 are checked by kind: a station's schedule and a live_flv room.
        assertEquals("schedule", player.getCurrSound().getKind());
        control.search("读书会", 4, 5);
        settle();
        assertEquals("live_flv", player.getCurrSound().getKind());
        assertEquals(Arrays.asList("error 1 code:-3,msg:search result is empty", "0 2 长安十二时辰讲读",
                "0 3 老周说三国 第1集", "0 4 广州交通电台", "0 5 深夜读书会"), results);
    }

    @Test
    public void pageNoticesFollowTheScreens() throws RemoteException {
        launch(MainActivity.class);
        click("我已同意");
        // Once the agreement is accepted, the main screen reports page 4. The player opened for
        // the playing kind reports 1, and goBack returns to 4.
        assertEquals(4, control.getCurrentFragment());
        control.search("灯塔", 0, 1);
        settle();
        FragmentUtils.openPlayerForCurrentKind();
        settle();
        assertEquals(1, control.getCurrentFragment());
        control.goBack();
        settle();
        assertEquals(4, control.getCurrentFragment());
        // Each page change is pushed to the car with code 201 and request id 0, with the page
        // number as the result.
        assertEquals(Arrays.asList("0 1 海边的灯塔", "201 0 1", "201 0 4"), results);
    }

    @Test
    public void favouriteIsRefusedUntilLogin() throws RemoteException {
        control.search("灯塔", 0, 1);
        settle();
        control.setFavorite(true, 2);
        settle();
        login();
        control.setFavorite(true, 3);
        settle();
        // Before login, setFavorite fails for request 2 with "need login". After login, request 3
        // answers with code 106 and a subscribe request is sent.
        assertEquals("error 2 code:0,msg:need login", results.get(1));
        assertEquals(3, results.size());
        assertTrue(results.get(2).startsWith("106 3 "));
        assertTrue(ContentServer.received().toString().contains("/subscribe/add {"));
    }

    @Test
    public void favouriteOfALiveRoomFollowsItsAnchor() throws RemoteException {
        login();
        // the live player stays open on another room while the car starts this one
        launch(com.ximalaya.ting.android.car.business.module.home.MainActivity.class);
        tap("直播");
        tap("旅行");
        tap("旅行直播01");
        // A type 4 search for 读书会 starts room 7001 while 旅行直播01 is open, and the screen then shows
        // 深夜读书会.
        control.search("读书会", 4, 1);
        settle();
        assertEquals(7001, player.getCurrSound().getDataId());
        assertTrue(texts().contains("深夜读书会"));
        // Only requests after this count are checked, so the traffic from opening the rooms is
        // left out.
        int before = ContentServer.received().size();
        control.setFavorite(true, 2);
        settle();
        assertTrue(results.get(results.size() - 1).startsWith("106 2 "));
        assertTrue(ContentServer.received().subList(before, ContentServer.received().size()).toString()
                .matches(".*/live/fans/follow \\{[^}]*anchor_uid=501.*"));
    }

    @Test
    public void radioByLocationAndFrequency() throws RemoteException {
        // The arguments are latitude, longitude, frequency and request id. The first location
        // answers with code 105 and a station JSON whose id is 3003; the second answers -1 with
        // "radio data is null".
        control.requestLocationRadio(39.9, 116.4, 97.4f, 1);
        settle();
        control.requestLocationRadio(23.13, 113.26, 97.4f, 2);
        settle();
        assertTrue(results.get(0).startsWith("105 1 {\"id\":3003,"));
        assertEquals("error 2 code:-1,msg:radio data is null", results.get(1));
    }

    @Test
    public void oemSessionAndLogoutEndTheApp() throws RemoteException {
        Activity activity = launch(MainActivity.class);
        control.setDeviceId("car-device-7");
        control.setOemInfo("oem-1", "app-token", "11", "refresh", true, 30, "{\"vin\":\"V1\"}", "gateway", 1);
        // setDeviceId reaches CommonRequest, and setOemInfo keeps its JSON argument as the
        // session's OEM params.
        assertEquals("car-device-7", CommonRequest.getInstance().getDeviceId());
        assertEquals("{\"vin\":\"V1\"}", XmPlayerControler.getOemSession().getOemParams());
        login();
        // The OEM logout clears the session, logs the user out and finishes the activity.
        control.setOemLogout();
        settle();
        assertNull(XmPlayerControler.getOemSession());
        assertFalse(LoginManager.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voiceQueryStopsAtTheHiddenProductSecret() throws RemoteException {
        control.queryNlu("", 1);
        // An empty query is refused with -1001 without any request being sent. A real query throws
        // IllegalArgumentException back through the binder, and no /account/ request goes out.
        assertThrows(IllegalArgumentException.class, () -> control.queryNlu("播放海边的灯塔", 2));
        settle();
        assertEquals(Arrays.asList("error 1 code:-1001,msg:query word is null"), results);
        assertFalse(ContentServer.received().toString().contains("/account/"));
    }

    /** Logs in as the mine page does: a QR code that the phone confirms. */
    private static void login() {
        MineDataSourceImpl source = new MineDataSourceImpl();
        ResultCallback<Object> ignore = new ResultCallback<Object>() {
            public void onSuccess(Object result) {
            }

            public void onError(ErrorResponse error) {
            }
        };
        // The QR request has to finish and be confirmed before loginWithToken runs, so settle
        // follows each call and both callbacks are ignored. The login state is checked at the end
        // instead.
        source.getQrCode(new SoftReference(ignore));
        settle();
        ContentServer.confirmQrLogin();
        source.loginWithToken(new SoftReference(ignore));
        settle();
        assertTrue(LoginManager.getInstance().isLogin());
    }
}
