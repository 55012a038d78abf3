// Stand-in for the ECARX media centre's media item: the app's subclass names the item by its uuid.
package com.ecarx.sdk.mediacenter;

public abstract class MediaInfo {

    public abstract String getUuid();
}
