// Stand-in for the maker's open SDK model: an image url as the IoT open API returns it.
package com.ximalaya.ting.android.opensdk.model.IOT;

import com.google.gson.annotations.SerializedName;

public class IOTImage {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
