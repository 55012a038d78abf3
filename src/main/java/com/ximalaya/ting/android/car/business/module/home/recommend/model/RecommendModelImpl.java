/*
 * Serves the recommend screen's data by handing each request to CardRequest or AccountRequest and
 * passing the callback on. Only requestUrl does work of its own: it searches the fetched card list
 * for one segment's router. Each callback gets either the request's result or its ErrorResponse,
 * unchanged.
 */
package com.ximalaya.ting.android.car.business.module.home.recommend.model;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.recommend.contract.RecommendModel;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.CardRequest;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTSinglePlayRecord;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardModule;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardSegent;
import com.ximalaya.ting.android.car.opensdk.model.recommend.IOTCardVO;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;

import java.util.List;

/**
 * 为你推荐 Model：卡片来自 /customized/get-cards，卡片声音来自 /customized/cards/tracks
 */
public class RecommendModelImpl implements RecommendModel {

    /**
     * The router of the card segment, or null when the card list no longer has it.
     */
    @Override
    public void requestUrl(final long cardId, final long cardSegentId, final ResultCallback<String> callback) {
        // The whole card list is fetched again and searched by walking the modules, then their
        // cards, then the segments of each card whose id matches.
        CardRequest.getCards(new ResultCallback<List<IOTCardModule>>() {
            @Override
            public void onSuccess(List<IOTCardModule> modules) {
                String router = null;
                for (IOTCardModule module : modules) {
                    if (module.getCards() == null) {
                        continue;
                    }
                    for (IOTCardVO card : module.getCards()) {
                        if (card.getId() != cardId) {
                            continue;
                        }
                        for (IOTCardSegent segent : card.getIOTCardSegents()) {
                            // The loops keep going after a hit, so if several segments match the
                            // ids, the last one visited supplies the router.
                            if (segent.getId() == cardSegentId) {
                                router = segent.getRouter();
                            }
                        }
                    }
                }
                // An empty module list and a list with no match both lead to onSuccess(null),
                // never to onError.
                callback.onSuccess(router);
            }

            @Override
            public void onError(ErrorResponse status) {
                callback.onError(status);
            }
        });
    }

    @Override
    public void requestTracks(long liveId, long trackId, ResultCallback<List<IOTTrackFull>> callback) {
        // liveId and trackId go to getCardTracks in that order, with null as the third argument.
        CardRequest.getCardTracks(liveId, trackId, null, callback);
    }

    @Override
    public void requestPlayRecord(long trackId, ResultCallback<IOTSinglePlayRecord> callback) {
        AccountRequest.getAlbumPlayRecord(trackId, callback);
    }

    @Override
    public void requestCardModules(ResultCallback<List<IOTCardModule>> callback) {
        CardRequest.getCards(callback);
    }
}
