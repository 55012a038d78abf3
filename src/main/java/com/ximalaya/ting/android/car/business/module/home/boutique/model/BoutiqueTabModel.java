/*
 * Implements BoutiqueModel without keeping any state. The two tab calls issue GET requests through
 * CarHttpClient, each with a Gson lambda that turns the response body into the target type. The
 * other three methods hand off to CoverUrls, AccountRequest and CardRequest. Every result, and any
 * failure, reaches the caller's ResultCallback.
 */
package com.ximalaya.ting.android.car.business.module.home.boutique.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.boutique.contract.BoutiqueModel;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.CardRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.f.time.CarHttpClient;
import com.ximalaya.ting.android.car.opensdk.model.boutique.IOTBoutiqueTab;
import com.ximalaya.ting.android.car.opensdk.model.boutique.IOTDetail;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTSinglePlayRecord;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品页数据：tab 列表来自 /customized/top-page/tabs，tab 内容来自 /customized/top-page/tab-detail
 */
public class BoutiqueTabModel implements BoutiqueModel {

    @Override
    public void loadTabs(ResultCallback<List<IOTBoutiqueTab>> callback) {
        // No query parameters are sent. The TypeToken supplies the full List<IOTBoutiqueTab> type,
        // which a plain class literal could not carry because of type erasure.
        CarHttpClient.getInstance().get(ApiUrls.topPageTabsUrl(), new HashMap<String, String>(), callback,
                response -> new Gson().fromJson(response, new TypeToken<List<IOTBoutiqueTab>>() {
                }.getType()));
    }

    @Override
    public void loadTabDetail(int tabId, int tabType, ResultCallback<IOTDetail> callback) {
        Map<String, String> params = new HashMap<>();
        // Both ints become string parameters; for example, tabId 3 and tabType 1 are sent as "3"
        // and "1".
        params.put("tab_id", String.valueOf(tabId));
        params.put("tab_type", String.valueOf(tabType));
        CarHttpClient.getInstance().get(ApiUrls.topPageTabDetailUrl(), params, callback,
                response -> new Gson().fromJson(response, IOTDetail.class));
    }

    @Override
    public void playTrack(long trackId, long albumId, ResultCallback<String> callback) {
        // CoverUrls.playAlbum takes albumId before trackId, the reverse of this method's order.
        CoverUrls.playAlbum(albumId, trackId, callback);
    }

    @Override
    public void queryPlayRecord(long albumId, ResultCallback<IOTSinglePlayRecord> callback) {
        // Looks up the user's play record for this one album.
        AccountRequest.getAlbumPlayRecord(albumId, callback);
    }

    @Override
    public void loadOneKeyTracks(long cardId, long segmentId, ResultCallback<List<IOTTrackFull>> callback) {
        // The third argument is passed as null.
        CardRequest.getCardTracks(cardId, segmentId, null, callback);
    }
}
