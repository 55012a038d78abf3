// Stand-in for the tracing SDK's aspect agent: records each traced event in a short in-memory list.
package com.ximalaya.ting.android.xmtrace;

import android.app.Activity;
import android.view.View;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PluginAgent {

    private static final int MAX_EVENTS = 100;
    private static final LinkedList<String> EVENTS = new LinkedList<>();
    private static final PluginAgent INSTANCE = new PluginAgent();

    public static PluginAgent aspectOf() {
        return INSTANCE;
    }

    static void record(String event) {
        synchronized (EVENTS) {
            EVENTS.addLast(event);
            if (EVENTS.size() > MAX_EVENTS) {
                EVENTS.removeFirst();
            }
        }
    }

    /** The last events, oldest first. */
    public static List<String> recentEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    private static String name(JoinPoint joinPoint) {
        return joinPoint == null || joinPoint.getSignature() == null ? "" : joinPoint.getSignature().getName();
    }

    public void onClick(JoinPoint joinPoint) {
        record("click " + name(joinPoint));
    }

    public void afterDialogShow(JoinPoint joinPoint) {
        record("dialogShow " + name(joinPoint));
    }

    public void seekBarStartTrack(JoinPoint joinPoint) {
        record("seekStart " + name(joinPoint));
    }

    public void seekBarStopTrack(JoinPoint joinPoint) {
        record("seekStop " + name(joinPoint));
    }

    public static void onActivityResume(Activity activity) {
        record("resume " + activity.getClass().getSimpleName());
    }

    public static void onActivityPause(Activity activity) {
        record("pause " + activity.getClass().getSimpleName());
    }

    public static void onActivityDestroy(Activity activity) {
        record("destroy " + activity.getClass().getSimpleName());
    }

    public static void setBuryPageAndLayoutTag(Activity activity, Object page, View layout, int layoutId) {
        record("page " + page.getClass().getSimpleName() + " " + layoutId);
    }
}
