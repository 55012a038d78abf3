/*
 * View callbacks for paged track and announcer results. Each passes the batch with flags for
 * whether the list was cleared, whether more pages remain and whether the batch came from
 * load-more.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.base.BaseListCallback;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAnnouncer;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.util.List;

public interface SearchPageView extends BaseListCallback {

    void showTracks(List<IOTTrackFull> result, boolean cleared, boolean hasMore, boolean loadMore);

    void showAnnouncers(List<IOTAnnouncer> result, boolean cleared, boolean hasMore, boolean loadMore);
}
