package com.ximalaya.ting.android.car.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.ecarx.R;

/**
 * A transparent dialog over the whole screen that holds back touches while it shows. With a
 * dismiss time it cancels itself that many seconds after it is shown.
 */
public class FullScreenDialog extends Dialog {

    private int dismissTime;
    private final Runnable cancelTask = this::cancel;

    public FullScreenDialog(Context context) {
        super(context, R.style.top_dialog_style);
        setCancelable(false);
        setContentView(new View(context));
    }

    public void setDismissTime(int seconds) {
        this.dismissTime = seconds;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (dismissTime > 0) {
            ThreadUtils.postDelayed(cancelTask, dismissTime * 1000L);
        }
    }

    @Override
    protected void onStop() {
        ThreadUtils.removeCallbacks(cancelTask);
        super.onStop();
    }
}
