/*
 * Parcelable carrier of a login request's source page id, an optional map of named long parameters
 * and a trace label. writeToParcel and the Parcel constructor form a pair whose field order must
 * stay in step. A null params map is written as a zero count and read back as an empty HashMap.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class LoginBundle implements Parcelable {

    public static final String ACTIVITY_ID = "activityId";
    public static final String TRACE_FROM = "traceFrom";

    // 默认值
    public static LoginBundle DEFAULT = new LoginBundle(-1, "登录弹框");

    /**
     * These initial values are overwritten by every constructor; the empty HashMap in particular
     * never survives the two-argument one.
     */
    private int mFromPage = -1;
    private Map<String, Long> params = new HashMap<>();
    private String traceFrom = "";

    public LoginBundle(int mFromPage, String traceFrom) {
        this.mFromPage = mFromPage;
        // getParams returns null for bundles built here. For example, new LoginBundle(-1, "x") has
        // null params, but the copy read back from a Parcel has an empty map.
        this.params = null;
        this.traceFrom = traceFrom;
    }

    public LoginBundle(int mFromPage, Map<String, Long> params, String traceFrom) {
        this.mFromPage = mFromPage;
        this.params = params;
        this.traceFrom = traceFrom;
    }

    public int getFromId() {
        return mFromPage;
    }

    public Map<String, Long> getParams() {
        return params;
    }

    public String getTraceFrom() {
        return traceFrom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is fromPage, then the count, then key/value pairs, then traceFrom. The Parcel constructor
        // reads in exactly this order, so change both together.
        dest.writeInt(this.mFromPage);
        if (null != this.params) {
            dest.writeInt(this.params.size());
            Iterator<Entry<String, Long>> it = this.params.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, Long> item = it.next();
                dest.writeString(item.getKey());
                // writeValue tags the value with its type, which lets a null Long round-trip;
                // readValue in the Parcel constructor depends on that tag.
                dest.writeValue(item.getValue());
            }
        } else {
            // 读取时总会读取数量
            dest.writeInt(0);
        }
        dest.writeString(this.traceFrom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected LoginBundle(Parcel in) {
        this.mFromPage = in.readInt();
        // This is the count written by writeToParcel, which is 0 when params was null, so the loop
        // then runs zero times and leaves an empty map.
        int paramsSize = in.readInt();
        this.params = new HashMap<String, Long>(paramsSize);
        for (int i = 0; i < paramsSize; i++) {
            String key = in.readString();
            // The cast matches writeValue's Long; a null written there comes back as null and is
            // stored under its key.
            Long value = (Long)in.readValue(Long.class.getClassLoader());
            this.params.put(key, value);
        }
        this.traceFrom = in.readString();
    }


    public static final Creator<LoginBundle> CREATOR = new Creator<LoginBundle>() {
        @Override
        public LoginBundle createFromParcel(Parcel source) {
            return new LoginBundle(source);
        }

        @Override
        public LoginBundle[] newArray(int size) {
            return new LoginBundle[size];
        }
    };

}
