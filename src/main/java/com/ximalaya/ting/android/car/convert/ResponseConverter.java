/*
 * Copies the status, timestamp, path, message and error of an SDK HttpError into a new
 * ErrorResponse; a null input still returns a fresh ErrorResponse, just with none of those fields
 * set.
 */
package com.ximalaya.ting.android.car.convert;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;

public class ResponseConverter {
    public static ErrorResponse convert(HttpError response) {
        ErrorResponse errorResponse = new ErrorResponse();
        if (response != null) {
            errorResponse.setStatus(response.getStatus());
            errorResponse.setTimestamp(response.getTimestamp());
            errorResponse.setPath(response.getPath());
            errorResponse.setMessage(response.getMessage());
            errorResponse.setError(response.getError());
        }
        return errorResponse;
    }

}
