/*
 * Declares the data access that all the collect presenters share, covering radios, albums and
 * lives. Each call except isLoggedIn returns nothing and takes its ResultCallback wrapped in a
 * java.lang.ref.Reference. The model must therefore reach the callback through get(), and whether
 * the callback stays reachable depends on the kind of Reference the caller passes. Results come
 * back through that callback, not as return values.
 */
package com.ximalaya.ting.android.car.business.module.collect.contract;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectWrapper;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveDynamicContent;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveFansFollow;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

import java.lang.ref.Reference;
import java.util.List;

public interface RadioCollectModel extends BaseModel {
    <R extends Reference<ResultCallback<List<RadioCollectWrapper>>>> void loadCollectedRadios(R refResultCallback);

    <R extends Reference<ResultCallback<Boolean>>> void subscribeRadio(IOTRadio radio, R refResultCallback);

    <R extends Reference<ResultCallback<Boolean>>> void deleteCollect(IOTRadio radio, R refResultCallback);

    /**
     * The only synchronous member; it returns its answer directly instead of through a callback.
     */
    boolean isLoggedIn();

    <R extends Reference<ResultCallback<List<IOTAlbumFull>>>> void getCollectedAlbums(int offset, int count, R refResultCallback);

    <R extends Reference<ResultCallback<PostResponse>>> void cancelAlbumCollect(long albumId, R refResultCallback);

    <R extends Reference<ResultCallback<IOTLiveDynamicContent>>> void getCollectedLives(int type, R refResultCallback);

    <R extends Reference<ResultCallback<IOTLiveFansFollow>>> void setLiveFollow(boolean follow, long anchorUid, IOTLive live, R refResultCallback);
}
