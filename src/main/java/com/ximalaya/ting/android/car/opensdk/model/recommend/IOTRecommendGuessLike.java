/*
 * Wraps one recommendation; Gson reads its album from the album key into an IOTAlbumFull, leaving
 * it null when the key is missing.
 */
package com.ximalaya.ting.android.car.opensdk.model.recommend;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;

/**
 * 猜你喜欢的一条推荐
 */
public class IOTRecommendGuessLike {

    @SerializedName("album")
    private IOTAlbumFull iotAlbumFull;

    public IOTAlbumFull getIotAlbumFull() {
        return iotAlbumFull;
    }
}
