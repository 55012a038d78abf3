// Stand-in for the ECARX media centre's media list, which the app subclasses with its play list.
package com.ecarx.sdk.mediacenter;

public class MediaListInfo {

    public int getMediaListType() {
        return 0;
    }
}
