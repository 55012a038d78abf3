/*
 * Extends BaseActivity so that destroy, pause and resume are reported to PluginAgent after the
 * superclass has handled each one. On resume it also tags the window's content view for tracing.
 * Start and stop only call through.
 */
package com.ximalaya.ting.android.car.framework.base;

import com.ximalaya.ting.android.xmtrace.PluginAgent;

public abstract class AbsCommonActivity extends BaseActivity {
    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginAgent.onActivityDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PluginAgent.onActivityPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PluginAgent.onActivityResume(this);
        PluginAgent.setBuryPageAndLayoutTag(this, this, getWindow().getDecorView().findViewById(android.R.id.content), android.R.id.content);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
