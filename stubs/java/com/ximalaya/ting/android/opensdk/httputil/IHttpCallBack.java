// Stand-in for the open SDK's raw HTTP callback.
package com.ximalaya.ting.android.opensdk.httputil;

import okhttp3.Response;

public interface IHttpCallBack {

    void onFailure(HttpError httpError);

    void onResponse(Response response);
}
