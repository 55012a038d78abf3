/*
 * Answers and changes whether a radio is subscribed by delegating each call to the
 * RadioCollectEvents service. Queries are answered synchronously, so the callback's onSuccess runs
 * before querySubscribed returns and the error path is never used.
 */
package com.ximalaya.ting.android.car.business.module.play.data;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.play.contract.AlbumSortSource;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectEvents;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.common.mvp.base.BasePresenter;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;

/**
 * The radio player's subscriptions, kept by the radio collection.
 */
public class PlayDataBridge extends BasePresenter implements AlbumSortSource {

    /**
     * Looked up once from ServiceLocator when the object is built and shared by all three methods.
     */
    private final RadioCollectEvents radioCollect = ServiceLocator.get(RadioCollectEvents.class);

    @Override
    public void querySubscribed(IOTRadio radio, ResultCallback<Boolean> callback) {
        callback.onSuccess(radioCollect.isCollected(radio));
    }

    @Override
    public void addSubscription(IOTRadio radio) {
        radioCollect.collect(radio);
    }

    @Override
    public void removeSubscription(IOTRadio radio) {
        radioCollect.cancelCollect(radio);
    }
}
