package com.ximalaya.ting.android.car.business.module.album.util;

/**
 * An album's tracks in sections of one track page each.
 */
public class AlbumSectionUtils {

    /**
     * Tracks per section, the page size of the album track request.
     */
    public static final int SECTION_SIZE = 20;

    /**
     * For example 45 tracks give 3 sections.
     */
    public static int getSectionCount(long totalTracksCount) {
        if (totalTracksCount <= 0) {
            return 0;
        }
        return (int) ((totalTracksCount + SECTION_SIZE - 1) / SECTION_SIZE);
    }
}
