/*
 * Model contract for live rooms. The follow query and the follow change answer through plain
 * callbacks. The category page load and the hot-room load take their callback wrapped in a
 * Reference, the same shape that loadSuggest in the suggestion model uses to forward answers only
 * while the reference is set.
 */
package com.ximalaya.ting.android.car.business.module.play.contract;

import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.mvp.model.BaseModel;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveDynamicContent;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveFansFollow;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveHomePage;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.lang.ref.Reference;

/**
 * Live rooms of a category page by page, the hot rooms, and following a room's anchor.
 */
public interface LiveRoomSource extends BaseModel {

    void queryFollowState(long anchorUid, ResultCallback<IOTLiveFansFollow> callback);

    void changeFollow(boolean follow, long anchorUid, IOTLive live, ResultCallback<IOTLiveFansFollow> callback);

    <R extends Reference<ResultCallback<IOTLiveHomePage>>> void loadLiveCategory(int categoryId, int page, int count, R callbackRef);

    <R extends Reference<ResultCallback<IOTLiveDynamicContent>>> void loadHotLives(int categoryId, R callbackRef);
}
