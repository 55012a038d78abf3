// Stand-in for the open SDK's result callback.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.httputil.HttpError;

public interface IDataCallBack<T> {

    void onSuccess(T object);

    void onError(HttpError httpError);
}
