package com.ximalaya.ting.android.car.manager;

import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * A guided purchase: playback held while the user logs in and pays for what was playing. It ends
 * with resume (paid: playback goes on) or pause (playback stays paused).
 */
public class PlaybackManager {

    private static volatile boolean guidePurchaseFlow;

    public static boolean isGuidePurchaseFlow() {
        return guidePurchaseFlow;
    }

    public static void resume() {
        if (guidePurchaseFlow) {
            guidePurchaseFlow = false;
            XmPlayerManager.getInstance(AppContext.getContext()).play();
        }
    }

    public static void pause() {
        if (guidePurchaseFlow) {
            guidePurchaseFlow = false;
            XmPlayerManager.getInstance(AppContext.getContext()).pause();
        }
    }
}
