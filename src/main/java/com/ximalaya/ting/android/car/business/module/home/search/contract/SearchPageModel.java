/*
 * Data contract for the track and announcer result lists: each method takes a keyword and a page
 * id and hands back one IOTPage through its ResultCallback instead of returning it.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

public interface SearchPageModel extends BaseApiCallback {

    void loadTracks(String keyWord, int pageId, ResultCallback<IOTPage<IOTTrackFull>> callback);

    void loadAnnouncers(String keyWord, int pageId, ResultCallback<IOTPage<IOTAnnouncer>> callback);

}
