/*
 * Gathers the three server requests behind the start-up popups into one object: album updates,
 * custom activities and play history. Each method passes the caller's callback straight to one
 * request class and adds no state or caching, so results arrive exactly as that request delivers
 * them.
 */
package com.ximalaya.ting.android.car.dialog.control;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.ActivityRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumRequest;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumUpdateInfo;
import com.ximalaya.ting.android.car.opensdk.model.customActivity.IotCustomizedActivityBean;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;

/**
 * The server data the start-up popups are chosen from.
 */
public class DialogDataApi {

    /**
     * The callback goes to AlbumRequest unchanged.
     */
    public void getAlbumUpdateInfo(ResultCallback<IOTAlbumUpdateInfo> callback) {
        AlbumRequest.getAlbumUpdateInfo(callback);
    }

    /**
     * The result is an array of activity beans, passed on unchanged.
     */
    public void getCustomizedActivities(ResultCallback<IotCustomizedActivityBean[]> callback) {
        ActivityRequest.getActivities(callback);
    }

    /**
     * Play history arrives as one IOTPage of full records.
     */
    public void getPlayHistoryList(ResultCallback<IOTPage<IOTHistoryPlayRecordFull>> callback) {
        AccountRequest.getPlayHistory(callback);
    }
}
