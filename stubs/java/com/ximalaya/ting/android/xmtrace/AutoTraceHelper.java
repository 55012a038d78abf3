// Stand-in for the tracing SDK's view data binder: records each binding.
package com.ximalaya.ting.android.xmtrace;

import android.view.View;

public class AutoTraceHelper {

    public static void bindData(View view, String module, Object data) {
        bindData(view, module, "", data);
    }

    public static void bindData(View view, String module, String page, Object data) {
        String viewName = view == null ? "null" : view.getClass().getSimpleName() + "#" + view.getId();
        String dataName = data == null ? "null" : data.getClass().getSimpleName();
        PluginAgent.record("bind " + viewName + " " + module + " " + page + " " + dataName);
    }
}
