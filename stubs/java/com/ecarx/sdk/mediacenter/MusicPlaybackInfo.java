// Stand-in for the ECARX media centre's playback state, which the app subclasses to report what plays.
package com.ecarx.sdk.mediacenter;

public abstract class MusicPlaybackInfo {
}
