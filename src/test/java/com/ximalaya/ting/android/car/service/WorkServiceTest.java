/*
 * Checks that starting the app leaves a service intent with action "GG" waiting, that running
 * WorkService on that intent makes the home screen show the "共45集" entry, and that a click on "←"
 * takes it away.
 */
package com.ximalaya.ting.android.car.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.business.module.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The work service that the app starts asks for this version's route; the home page opens it once. */
public class WorkServiceTest extends AppScreen {

    @Test
    public void versionRouteOpensOnceOnTheHomePage() {
        // Robolectric hands back the oldest started-service intent not yet taken. If the app
        // started no service, this is null and the next line fails.
        Intent work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("GG", work.getAction());
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1 on the recorded intent, as the system would.
        Robolectric.buildService(WorkService.class, work).create().startCommand(0, 1);
        settle();
        launch(MainActivity.class);
        assertTrue(texts().contains("共45集"));
        click("←");
        assertFalse(texts().contains("共45集"));
    }
}
