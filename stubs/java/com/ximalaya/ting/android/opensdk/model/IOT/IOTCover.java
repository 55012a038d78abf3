// Stand-in for the maker's open SDK model: the small/middle/large cover images of the IoT open API.
package com.ximalaya.ting.android.opensdk.model.IOT;

import com.google.gson.annotations.SerializedName;

public class IOTCover {
    @SerializedName("small")
    private IOTImage small;
    @SerializedName("middle")
    private IOTImage middle;
    @SerializedName("large")
    private IOTImage large;

    public IOTImage getSmall() {
        return small;
    }

    public void setSmall(IOTImage small) {
        this.small = small;
    }

    public IOTImage getMiddle() {
        return middle;
    }

    public void setMiddle(IOTImage middle) {
        this.middle = middle;
    }

    public IOTImage getLarge() {
        return large;
    }

    public void setLarge(IOTImage large) {
        this.large = large;
    }
}
