// Stand-in for the maker's open SDK plain post result.
package com.ximalaya.ting.android.opensdk.model;

public class PostResponse {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
