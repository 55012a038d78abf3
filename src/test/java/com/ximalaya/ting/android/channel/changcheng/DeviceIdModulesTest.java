/*
 * Switches the static AppConfig vendor flags on one at a time and seeds the id source that
 * vendor's module reads: SvCarInfo, the Adayo config values, the ro.serialno system property, or a
 * bound Harman misc service. It then calls restartModules and reads the id back from
 * CommonRequest. Each step clears the previous flag before setting the next, so only one vendor
 * module is active per step. The Harman step also plays a search to check that the id reaches a
 * request the content server receives.
 */
package com.ximalaya.ting.android.channel.changcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.adayo.systemserviceproxy.SystemServiceManager;
import com.harman.miscserver.IMiscService;
import com.ximalaya.ting.android.car.AppScreen;
import com.ximalaya.ting.android.car.carbusiness.service.XmPlayerControler;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.util.AppInitializer;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import contentserver.ContentServer;
import dsv.platformadapter.app.SvCarInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** On each car that has one, its channel module hands the car's id to the requests. */
public class DeviceIdModulesTest extends AppScreen {

    @After
    public void plainCar() {
        // The vendor flags are static and outlive a test, so all four are set back to false in one
        // chained assignment after every test.
        AppConfig.vendorB = AppConfig.settingsUuid = AppConfig.vendorG = AppConfig.vendorH = false;
        AppInitializer.clearCacheAsync(false);
    }

    private static String deviceId() {
        return CommonRequest.getInstance().getDeviceId();
    }

    @Test
    public void eachChannelModuleSendsTheCarsId() {
        SvCarInfo.setCarInfo("EXPORT-1", "VIN-1");
        AppConfig.vendorB = true;
        restartModules();
        // The first value passed to setCarInfo wins here. secondIdWhenTheFirstIsMissing shows the
        // second value, VIN-1, is used only when the first is empty.
        assertEquals("EXPORT-1", deviceId());

        // Config id 4 is the value read first. The second test clears it to null and then expects
        // id 18.
        SystemServiceManager.getInstance().setSystemConfigInfo((byte) 4, "IMEI-4");
        AppConfig.vendorB = false;
        AppConfig.settingsUuid = true;
        restartModules();
        assertEquals("IMEI-4", deviceId());

        ShadowSystemProperties.override("ro.serialno", "SERIAL-9");
        AppConfig.settingsUuid = false;
        AppConfig.vendorG = true;
        restartModules();
        assertEquals("SERIAL-9", deviceId());

        // With this registration, Robolectric answers a bindService to that component with the
        // given binder, so the module talks to HarmanMiscService in the same process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.harman.miscserver", "com.harman.miscserver.MiscService"), new HarmanMiscService("HARMAN-SN"));
        AppConfig.vendorG = false;
        AppConfig.vendorH = true;
        restartModules();
        // Under Robolectric the bindService connection callback is posted rather than run inline,
        // so the id is read only after settle().
        settle();
        assertEquals("HARMAN-SN", deviceId());
        XmPlayerControler.playSearchResult("灯塔", 0);
        settle();
        // received() lists what the content server got, newest last. The last entry must carry
        // device_id=HARMAN-SN.
        assertTrue(ContentServer.received().get(ContentServer.received().size() - 1).contains("device_id=HARMAN-SN"));
    }

    @Test
    public void secondIdWhenTheFirstIsMissing() {
        // The first id is empty, so the module must fall back to the second, the VIN.
        SvCarInfo.setCarInfo("", "VIN-1");
        AppConfig.vendorB = true;
        restartModules();
        assertEquals("VIN-1", deviceId());

        // Id 4 is set to null and id 18 to a value, so the module must fall back to id 18.
        SystemServiceManager.getInstance().setSystemConfigInfo((byte) 4, null);
        SystemServiceManager.getInstance().setSystemConfigInfo((byte) 18, "DID-18");
        AppConfig.vendorB = false;
        AppConfig.settingsUuid = true;
        restartModules();
        assertEquals("DID-18", deviceId());
    }

    /** The car's Harman misc service, as the head unit serves it. */
    private static class HarmanMiscService extends IMiscService.Stub {
        private final String sn;

        HarmanMiscService(String sn) {
            this.sn = sn;
        }

        public String getVIN() {
            return "";
        }

        public String getSN() {
            return sn;
        }

        public String getSIGN() {
            return "";
        }

        public String getID() {
            return "";
        }

        public boolean isVideoForbidden() {
            return false;
        }
    }
}
