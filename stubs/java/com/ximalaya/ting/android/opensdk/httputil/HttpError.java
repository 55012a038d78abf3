// Stand-in for the open SDK's HTTP error (code and message, plus the fields of a server error body).
package com.ximalaya.ting.android.opensdk.httputil;

public class HttpError {

    private int code;
    private String message;
    private String errorCode;
    private int status;
    private String error;
    private String path;
    private long timestamp;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public String getPath() {
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
