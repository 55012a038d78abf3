/*
 * Data contract for live search: searchLives takes a word and a page number and delivers one
 * IOTPage of live rooms through the callback rather than returning it.
 */
package com.ximalaya.ting.android.car.business.module.home.search.contract;

import com.ximalaya.ting.android.car.base.BaseApiCallback;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

public interface LiveSearchView extends BaseApiCallback {
    void searchLives(String word, int page, ResultCallback<IOTPage<IOTLive>> callback);
}
