package com.ximalaya.ting.android.car.manager;

/**
 * Ends a login asked for by a guided purchase (login source 20).
 */
public class LoginCallbackManager {

    /** The login dialog closed without a login: the purchase cannot go on. */
    public static void onLoginComplete() {
        PlaybackManager.pause();
    }

    /** Logged in: playback goes on for the now logged-in user. */
    public static void onLoginResult() {
        PlaybackManager.resume();
    }
}
