package com.ximalaya.ting.android.car.framework.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Page tracing of fragments: the page name is tagged on the page's view, and each time the page
 * is shown or left a page event goes to the tracing SDK.
 */
public class FragmentTraceHelper {

    public static void tagPageName(View view, String pageName) {
        if (view != null) {
            view.setTag(R.id.trace_page_name, pageName);
        }
    }

    public static void onFragmentActivityCreated(Fragment fragment, Context context, View view, int layoutId) {
        if (fragment.getActivity() != null && view != null) {
            PluginAgent.setBuryPageAndLayoutTag(fragment.getActivity(), fragment, view, layoutId);
        }
    }

    public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
        if (fragment.isResumed() && fragment.getUserVisibleHint()) {
            sendPageEvent(fragment, hidden ? "pageExit" : "pageView");
        }
    }

    public static void setFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        if (fragment.isResumed() && !fragment.isHidden()) {
            sendPageEvent(fragment, isVisibleToUser ? "pageView" : "pageExit");
        }
    }

    public static void onFragmentResume(Fragment fragment) {
        if (isShown(fragment)) {
            sendPageEvent(fragment, "pageView");
        }
    }

    public static void onFragmentPause(Fragment fragment) {
        if (isShown(fragment)) {
            sendPageEvent(fragment, "pageExit");
        }
    }

    /**
     * The page name goes with the page's view, so nothing is kept per fragment to release here.
     */
    public static void onFragmentDestroy(Fragment fragment) {
    }

    private static boolean isShown(Fragment fragment) {
        return !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    /**
     * Pages that were never tagged send nothing.
     */
    private static void sendPageEvent(Fragment fragment, String action) {
        View view = fragment.getView();
        Object pageName = view == null ? null : view.getTag(R.id.trace_page_name);
        if (pageName == null) {
            return;
        }
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("action", action);
        event.put("page", pageName);
        event.put("pageClass", fragment.getClass().getSimpleName());
        TraceHelper.post(event);
    }
}
