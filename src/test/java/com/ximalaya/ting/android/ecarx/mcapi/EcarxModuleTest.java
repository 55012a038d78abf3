/*
 * Before each test, sets up an ECARX car: vendorF and the config manager switched on, a
 * member-centre package installed with an oauth SDK build version in its metadata, and the modules
 * restarted. One test plays a search and then steers the player through the MediaCenterAPI stub
 * and its media list. The other answers the member centre's authorisation by hand through
 * answerFromMemberCentre and follows cancel, login and the logout broadcast. plainCar switches the
 * flags off again after each test.
 */
package com.ximalaya.ting.android.ecarx.mcapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.ecarx.sdk.mediacenter.MediaCenterAPI;
import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.service.XmPlayerControler;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.util.AppInitializer;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import lib.membercenter.core.launch.IntentDispatcher;
import vendor.platform.config.core.feature.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** On an ECARX car with its member centre, the media centre and the member centre (login, logout) work with the app. */
public class EcarxModuleTest extends AppScreen {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void ecarxCar() {
        AppConfig.vendorF = true;
        ConfigManager.getInstance().setEnabled(true);
        PackageInfo memberCentre = new PackageInfo();
        memberCentre.packageName = "ecarx.membercenter";
        memberCentre.applicationInfo = new ApplicationInfo();
        memberCentre.applicationInfo.packageName = memberCentre.packageName;
        memberCentre.applicationInfo.metaData = new Bundle();
        // The build version sits in the ApplicationInfo metadata, where PackageManager lookups
        // that ask for meta-data find it.
        memberCentre.applicationInfo.metaData.putInt("com.ecarx.opensdk.oauth_SDK_BUILD_VERSION", 1);
        shadowOf(app.getPackageManager()).installPackage(memberCentre);
        restartModules();
    }

    @After
    public void plainCar() {
        AppConfig.vendorF = false;
        ConfigManager.getInstance().setEnabled(false);
        AppInitializer.clearCacheAsync(false);
    }

    @Test
    public void mediaCentreSeesAndSteersThePlayer() {
        MediaCenterAPI centre = MediaCenterAPI.get(app);
        XmPlayerManager player = XmPlayerManager.getInstance(app);
        // The count is read before playing, so the check is for an increase rather than a fixed
        // number that earlier calls could have changed.
        int playRequests = centre.playRequests;
        XmPlayerControler.playSearchResult("灯塔", 0);
        settle();
        assertTrue(centre.playRequests > playRequests);
        // The media centre's list must mirror the player's play list entry for entry.
        assertEquals(player.getPlayListSize(), ((TrackMediaList) centre.mediaList).getMediaList().size());
        assertTrue(centre.pause());
        assertFalse(player.isPlaying());
        assertTrue(centre.play());
        assertTrue(player.isPlaying());
        // The fourth list entry is selected by its uuid. The player must then sit at index 3, so
        // list order and play order have to match.
        assertTrue(centre.selectMedia(0, ((TrackMediaList) centre.mediaList).getMediaList().get(3).getUuid()));
        assertEquals(3, player.getCurrentIndex());
    }

    @Test
    public void memberCentreAuthorisationLogsIn() {
        // asked at the start, while logged out
        Intent toCentre = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first activity the app starts must be the member centre's, and it must ask for the
        // get_user_info scope.
        assertEquals("ecarx.membercenter", toCentre.getComponent().getPackageName());
        assertEquals("get_user_info", toCentre.getStringExtra("opensdk_oauth_sendauth_req_key_scope"));

        // An answer with error code -2 and no code counts as a cancel: there is no login, and the
        // preference stores 1.
        answerFromMemberCentre(-2, null);
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals(1, PreferenceUtil.getInt("USER_CANCEL_GID_AUTH"));

        // After the cancel, a new request is made. Then the answer with code 0 and car-code-1 must
        // log in as uid 20001.
        CarAuthHelper.requestUserInfo();
        answerFromMemberCentre(0, "car-code-1");
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals(20001, LoginManager.getInstance().getUid());

        // The member centre's logout broadcast must end the login that came through the member
        // centre.
        app.sendBroadcast(new Intent("receiver.csp.logout.action"));
        settle();
        assertFalse(LoginManager.getInstance().isLogin());

        // a QR login afterwards is the user's own: the member centre's logout leaves it
        launchHome();
        clickId(R.id.iv_mine);
        tap("账号信息");
        loginByQr();
        app.sendBroadcast(new Intent("receiver.csp.logout.action"));
        settle();
        assertTrue(LoginManager.getInstance().isLogin());
    }

    /** The member centre returns its answer to the app's entry activity, as the car's member centre does. */
    private void answerFromMemberCentre(int errorCode, String code) {
        Bundle data = new Bundle();
        data.putString("opensdk_oauth_sendauth_resp_key_code", code);
        // respond starts the entry activity with the answer. Other activities may have been
        // started before it, so the loop skips recorded intents until the one for MCEntryActivity.
        // If none is ever found, getNextStartedActivity returns null and the loop throws.
        IntentDispatcher.respond(app, MCEntryActivity.class.getName(), errorCode, data);
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!started.getComponent().getClassName().equals(MCEntryActivity.class.getName()));
        // setup() runs create, start, postCreate, resume and visible on the recorded intent, so
        // the entry activity handles the answer as it would on the car.
        Robolectric.buildActivity(MCEntryActivity.class, started).setup();
        settle();
    }
}
