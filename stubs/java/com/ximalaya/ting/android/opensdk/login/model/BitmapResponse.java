// Stand-in for the open SDK's QR-code image result.
package com.ximalaya.ting.android.opensdk.login.model;

import android.graphics.Bitmap;

public class BitmapResponse {

    private final Bitmap bitmap;

    public BitmapResponse(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
