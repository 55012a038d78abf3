/*
 * Builds analytics events. The factory methods start a TraceBuilder, and most of them stamp the
 * current mode through createBaseEvent, set an empty page id and set a fixed action. The caller
 * then adds subpage, event and params and sends the event. The remaining helpers turn app values
 * (navigation position, play mode, sort direction, booleans) into the strings or flags placed in
 * those events.
 */
package com.ximalaya.ting.android.car.stat;

import com.ximalaya.ting.android.car.carbusiness.trace.ParamMap;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.opensdk.model.PlayMode;

@SuppressWarnings({"WeakerAccess", "unused"})
public class StatEvents {
    // Indexed by navigation tab position 0 to 3, and navItemName guards the range.
    private static final String[] NAV_ITEM_NAMES = {"navItemRecommond", "navItemCategory", "navItemRadio", "navItemLive"};

    public static String navItemName(int position) {
        // Example: position 1 gives "navItemCategory", while -1 or 4 give "unknown" instead of
        // throwing.
        if (position >= 0 && position < NAV_ITEM_NAMES.length) {
            return NAV_ITEM_NAMES[position];
        } else {
            return "unknown";
        }
    }

    public static TraceBuilder createDragEvent() {
        TraceBuilder builder = createBaseEvent();
        builder.setPageId(emptyString());
        builder.setAction("drag");
        return builder;
    }

    public static TraceBuilder createBaseEvent(){
        TraceBuilder builder = TraceBuilder.create();
        // The mode is read from CarModeModule when the builder is created, so a builder made
        // before a mode switch keeps the old "kid" or "normal" value.
        builder.setMode(CarModeModule.getInstance().isKidMode() ? "kid" : "normal");
        return builder;
    }

    // Skips createBaseEvent, so the event carries no mode and no page id, only the "onlyReport"
    // action.
    public static TraceBuilder createReportOnlyEvent(){
        TraceBuilder builder = TraceBuilder.create();
        builder.setAction("onlyReport");
        return builder;
    }

    public static TraceBuilder createScrollEvent(){
        TraceBuilder builder = createBaseEvent();
        builder.setPageId(emptyString());
        builder.setAction("scroll");
        return builder;
    }

    public static TraceBuilder viewEvent() {
        TraceBuilder builder = createBaseEvent();
        builder.setPageId(emptyString());
        builder.setAction("view");
        return builder;
    }

    public static TraceBuilder createClickEvent(){
        TraceBuilder builder = createBaseEvent();
        builder.setPageId(emptyString());
        builder.setAction("click");
        return builder;
    }

    // Wraps one key/value pair in a new ParamMap for use as event parameters.
    public static ParamMap<String, Object> singleParam(String key, Object value) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put(key, value);
        return params;
    }

    // Any PlayMode not listed, and null, falls through to "list", the same label as
    // PLAY_MODEL_LIST; for example PLAY_MODEL_RANDOM gives "random".
    public static String playModeName(PlayMode playMode) {
        if (playMode == PlayMode.PLAY_MODEL_LIST_LOOP) {
            return "listLoop";
        } else if (playMode == PlayMode.PLAY_MODEL_SINGLE_LOOP) {
            return "singleLoop";
        } else if (playMode == PlayMode.PLAY_MODEL_RANDOM) {
            return "random";
        } else if (playMode == PlayMode.PLAY_MODEL_LIST){
            return "list";
        } else {
            return "list";
        }
    }

    public static boolean negate(boolean value) {
        return !value;
    }

    // The playing state as the presenter reports it.
    public static boolean playingState(boolean playing) {
        return playing;
    }

    // The collect state as the presenter reports it.
    public static boolean collectState(boolean collected) {
        return collected;
    }

    // true gives "desc" and false gives "asc".
    public static String sortOrder(boolean isDesc) {
        return isDesc ? "desc" : "asc";
    }

    // The page id set by the drag, scroll, view and click factories and by both TabSwitchTracker
    // listeners.
    public static String emptyString() {
        return "";
    }

    public static boolean negate2(boolean value) {
        return !value;
    }

}
