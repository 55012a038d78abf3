package com.ximalaya.ting.android.car.xmtrace;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends trace events, each named by its meta id and service id with optional properties.
 */
public class TraceHelper {
    private static final String TAG = "TraceHelper";

    public static void trace(int metaId, String serviceId) {
        trace(metaId, serviceId, (Map<String, String>) null);
    }

    public static void trace(int metaId, String serviceId, String key, String value) {
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put(key, value);
        trace(metaId, serviceId, properties);
    }

    public static void trace(int metaId, String serviceId, Map<String, String> properties) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("metaId", metaId);
        event.put("serviceId", serviceId);
        if (properties != null) {
            event.put("params", new LinkedHashMap<>(properties));
        }
        post(event);
    }

    /**
     * Hands a built event to the tracing SDK; nothing is sent before XmTraceModule has started.
     */
    public static void post(Map<String, Object> event) {
        if (!XmTraceModule.getInstance().isStarted()) {
            return;
        }
        Log.d(TAG, String.valueOf(event));
    }
}
