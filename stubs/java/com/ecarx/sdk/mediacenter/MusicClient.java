// Stand-in for the ECARX media centre's music client: the requests the car's media centre sends to the app.
package com.ecarx.sdk.mediacenter;

public abstract class MusicClient {

    public boolean onPlay() {
        return false;
    }

    public boolean onPause() {
        return false;
    }

    public boolean onReplay() {
        return false;
    }

    public boolean onExit() {
        return false;
    }

    public boolean onLoopModeChange(int loopMode) {
        return false;
    }

    public boolean onPrevious() {
        return false;
    }

    public boolean onNext() {
        return false;
    }

    public boolean onForward() {
        return false;
    }

    public boolean onRewind() {
        return false;
    }

    public boolean onMediaSelected(int sourceType, String mediaId) {
        return false;
    }
}
