// Stand-in for the open SDK's request exception (an error code with its message).
package com.ximalaya.ting.android.opensdk.httputil;

public class RequestException extends Exception {

    private final int errorCode;

    public RequestException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public static RequestException fromCode(int errorCode) {
        String message;
        switch (errorCode) {
            case 1001:
                message = "url is empty";
                break;
            case 1002:
                message = "sign failed";
                break;
            case 1005:
                message = "app key is empty";
                break;
            case 1006:
                message = "device id is empty";
                break;
            default:
                message = "request error " + errorCode;
        }
        return new RequestException(errorCode, message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
