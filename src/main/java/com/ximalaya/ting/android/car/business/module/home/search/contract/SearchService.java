/*
 * Data contract for search. search returns a whole IOTSearchResponse for a word, while
 * searchTracks pages tracks by a numeric query and page number. Both deliver results through a
 * ResultCallback.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchResponse;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

public interface SearchService extends BaseApiCallback {

    void search(String word, ResultCallback<IOTSearchResponse> callback);

    void searchTracks(long query, long page, ResultCallback<IOTPage<IOTTrackFull>> callback);

}
