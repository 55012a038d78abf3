/*
 * Turns on vendorI, restarts the modules and feeds JSON semantics through the Aptiv dispatcher
 * stub under client id 8, then checks the player. A play with a keyword must start track 1001001
 * and report a media status. Next must move to 1001002, and pause must stop playback. The second
 * test sends an empty object and malformed text first, then expects a normal play command to still
 * start and play the track.
 */
package com.ximalaya.ting.android.channel.changchengXiandouV3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aptiv.sdssemanticmanager.SdsSemanticDispatcher;
import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.util.AppInitializer;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** On a car with the Aptiv voice system, its semantic commands drive the player. */
public class ChangchengV3ModuleTest extends AppScreen {

    @After
    public void plainCar() {
        // vendorI is static and shared with other tests, so it is switched off again after each
        // test.
        AppConfig.vendorI = false;
        AppInitializer.clearCacheAsync(false);
    }

    @Test
    public void semanticCommandsDriveThePlayer() {
        AppConfig.vendorI = true;
        restartModules();
        SdsSemanticDispatcher voice = SdsSemanticDispatcher.getInstance();
        XmPlayerManager player = XmPlayerManager.getInstance(RuntimeEnvironment.getApplication());

        // sendSemantic is true only if a listener is registered under id 8. This assertion
        // therefore also proves the module registered its client during restartModules.
        assertTrue(voice.sendSemantic(8, "{\"command\":{\"action\":\"play\",\"keyword\":\"灯塔\"}}"));
        settle();
        assertEquals(1001001, player.getCurrSound().getDataId());
        // The last status reported is client 8, active status 0 and playback status 1, in the
        // stub's field order.
        assertArrayEquals(new int[]{8, 0, 1}, voice.mediaStatuses.get(voice.mediaStatuses.size() - 1));
        voice.sendSemantic(8, "{\"command\":{\"action\":\"next\"}}");
        settle();
        assertEquals(1001002, player.getCurrSound().getDataId());
        voice.sendSemantic(8, "{\"command\":{\"action\":\"pause\"}}");
        settle();
        assertFalse(player.isPlaying());
    }

    @Test
    public void emptyOrBrokenSemanticsLeaveTheVoiceClientWorking() {
        AppConfig.vendorI = true;
        restartModules();
        SdsSemanticDispatcher voice = SdsSemanticDispatcher.getInstance();
        XmPlayerManager player = XmPlayerManager.getInstance(RuntimeEnvironment.getApplication());

        assertTrue(voice.sendSemantic(8, "{}"));
        // The listener is called directly by the stub, so an exception thrown while parsing this
        // text would fail the test here.
        assertTrue(voice.sendSemantic(8, "oops{"));
        assertTrue(voice.sendSemantic(8, "{\"command\":{\"action\":\"play\",\"keyword\":\"灯塔\"}}"));
        settle();
        assertEquals(1001001, player.getCurrSound().getDataId());
        assertTrue(player.isPlaying());
    }
}
