/*
 * Collects one statistics event in two ordered maps, the named location and action fields and the
 * free parameters, and posts them together when send is called. The setters only fill the maps, so
 * they may be called in any order before send; a repeated key keeps its later value.
 */
package com.ximalaya.ting.android.car.carbusiness.trace;

import com.ximalaya.ting.android.car.xmtrace.TraceHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A statistics event: where it happened (page, sub page, item), what happened (action, event),
 * the mode and its parameters. send() hands it to the tracing SDK.
 */
public class TraceBuilder {
    /**
     * Keys are fixed names; setSubPage and setSubPages share "subPage", so whichever runs last
     * wins.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final Map<String, Object> params = new ParamMap<>();

    public static TraceBuilder create() {
        return new TraceBuilder();
    }

    public void setPage(String page) {
        fields.put("page", page);
    }

    public void setSubPage(String subPage) {
        fields.put("subPage", subPage);
    }

    /**
     * Nested sub pages, outermost first, e.g. {"mainRadioPage", "mainRadioAllPage"}.
     */
    public void setSubPages(String[] subPages) {
        // The names joined with dashes, e.g. {"a", "b"} gives "a-b"; a one-element array gives
        // that name unchanged.
        fields.put("subPage", String.join("-", subPages));
    }

    public void setItem(String item) {
        fields.put("item", item);
    }

    public void setPageId(String pageId) {
        fields.put("pageId", pageId);
    }

    public void setAction(String action) {
        fields.put("action", action);
    }

    public void setEvent(String event) {
        fields.put("event", event);
    }

    public void setMode(String mode) {
        fields.put("mode", mode);
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    /**
     * A null map is ignored; keys already present are overwritten by the new values.
     */
    public void setParams(Map<String, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public void send() {
        // Builds a new map so the builder's own maps are unchanged; the event holds the fields in
        // the order first set, with "params" added last as a copy of the parameters.
        Map<String, Object> event = new LinkedHashMap<>(fields);
        event.put("params", new LinkedHashMap<>(params));
        TraceHelper.post(event);
    }
}
