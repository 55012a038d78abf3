/*
 * Model contract for a radio's subscription. Only querySubscribed answers through a callback;
 * adding and removing return nothing, so callers must query again to learn the new state.
 */
package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;

/**
 * The radio player's subscription of the radio it plays.
 */
public interface AlbumSortSource extends BaseModel {

    void querySubscribed(IOTRadio radio, ResultCallback<Boolean> callback);

    void addSubscription(IOTRadio radio);

    void removeSubscription(IOTRadio radio);
}
