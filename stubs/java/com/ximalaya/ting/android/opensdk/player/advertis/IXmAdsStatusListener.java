// Stand-in for the maker's open SDK ad status callbacks (the stand-in player plays no ads).
package com.ximalaya.ting.android.opensdk.player.advertis;

public interface IXmAdsStatusListener {
    void onError(int what, int extra);
}
