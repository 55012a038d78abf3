/*
 * Gson model for one page of live rooms in a category: the lives list and the last_page flag,
 * which reads as false when its key is absent.
 */
package com.ximalaya.ting.android.car.opensdk.model.live;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;

import java.util.List;

/**
 * 某个直播分类的一页直播间
 */
public class IOTLiveHomePage extends XimaIotDataResponse {

    @SerializedName("lives")
    private List<IOTLive> lives;

    @SerializedName("last_page")
    private boolean lastPage;

    public List<IOTLive> getIOTLives() {
        return lives;
    }

    public boolean getLastPage() {
        return lastPage;
    }
}
