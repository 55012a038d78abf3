/*
 * Holds an error reply whose fields map to the JSON keys timestamp, status, error, message and
 * path through Gson annotations. Each setter returns the same object so calls can be chained, and
 * toString delegates to toDetailString so logging prints every field.
 */
package com.ximalaya.ting.android.car.base;

import com.google.gson.annotations.SerializedName;

/**
 * 错误统一封装返回类
 */

public class ErrorResponse {

    @SerializedName("timestamp")
    private long timestamp;

    public ErrorResponse setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @SerializedName("status")
    private int status;
    @SerializedName("error")
    private String error;
    @SerializedName("message")
    private String message;
    @SerializedName("path")
    private String path;

    public ErrorResponse() {
    }

    /**
     * Only this constructor stamps the current time; the no-argument one leaves timestamp at 0
     * unless JSON or setTimestamp supplies it.
     */
    public ErrorResponse(int status, String message) {
        this.status = status;
        this.message = message;
        this.timestamp = System.currentTimeMillis();
    }

    public ErrorResponse setStatus(int status) {
        this.status = status;
        return this;
    }

    public ErrorResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorResponse setPath(String path) {
        this.path = path;
        return this;
    }

    public String getError() {
        return error;
    }

    public ErrorResponse setError(String error) {
        this.error = error;
        return this;
    }

    public String getMessage() {
        return this.message;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Writes one "name = value" line per field in a fixed order, with no newline after the last; a
     * null string prints as null, e.g. "status = 404" followed by "error = null".
     */
    public String toDetailString() {
        StringBuilder sb = new StringBuilder();
        sb.append("timeStamp = ").append(timestamp).append("\n");
        sb.append("status = ").append(status).append("\n");
        sb.append("error = ").append(error).append("\n");
        sb.append("message = ").append(message).append("\n");
        sb.append("path = ").append(path);
        return sb.toString();
    }

    @Override
    public String toString() {
        return toDetailString();
    }
}
