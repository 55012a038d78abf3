package com.ximalaya.ting.android.car.business.module.collect.contract;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectWrapper;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;

import java.lang.ref.Reference;
import java.util.List;

/**
 * Callbacks arrive wrapped in a Reference, so callers must keep their own strong reference. Once
 * cleared, get() returns null.
 */
public interface RadioCollectModel extends BaseModel {
    <R extends Reference<ResultCallback<List<RadioCollectWrapper>>>> void loadCollectedRadios(R refResultCallback);

    <R extends Reference<ResultCallback<Boolean>>> void subscribeRadio(IOTRadio radio, R refResultCallback);
}
