/*
 * One test plays a search result through XmPlayerControler, then sends the MCU state broadcast
 * twice. State 1 leaves playback running, and state 0 pauses it. The state extra is put as a byte.
 */
package com.ximalaya.ting.android.car.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.carbusiness.service.XmPlayerControler;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The MCU state broadcast pauses the player on state 0 only. */
public class AccStateReceiverTest extends AppScreen {

    @Test
    public void mcuStateZeroPauses() {
        Context app = RuntimeEnvironment.getApplication();
        XmPlayerManager player = XmPlayerManager.getInstance(app);
        // The search is started through the static call, without binding the service.
        XmPlayerControler.playSearchResult("灯塔", 0);
        settle();
        app.sendBroadcast(new Intent("com.nwd.action.ACTION_MCU_STATE_CHANGE").putExtra("extra_mcu_state", (byte) 1));
        // settle after each broadcast lets the receiver run before the play state is read.
        settle();
        assertTrue(player.isPlaying());
        app.sendBroadcast(new Intent("com.nwd.action.ACTION_MCU_STATE_CHANGE").putExtra("extra_mcu_state", (byte) 0));
        settle();
        assertFalse(player.isPlaying());
    }
}
