/*
 * Shows a message in a dialog that consumes every touch and closes itself 8 seconds after show,
 * telling an optional TimeoutListener first.
 */
package com.ximalaya.ting.android.car.popup.dialog.style;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.tab.dialog.IPDialog;
import com.ximalaya.ting.android.ecarx.R;

public class ProgressDialog extends IPDialog {

    private TextView textView;

    public interface TimeoutListener {
        void onTimeout();
    }

    private TimeoutListener listener;

    /**
     * Does nothing if the dialog is no longer showing; otherwise the listener hears onTimeout
     * before dismiss.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (!isShowing()) {
                return;
            }
            if (listener != null) {
                listener.onTimeout();
            }
            dismiss();
        }
    };

    public ProgressDialog(Activity activity) {
        super(activity, R.style.top_dialog_style);
    }

    @Override
    public void dismiss() {
        // Removing the pending task means a manual dismiss never triggers onTimeout later.
        ThreadUtils.removeCallbacks(dismissTask);
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Cancelling before posting restarts the 8000 ms countdown on each show instead of
        // stacking timers.
        ThreadUtils.removeCallbacks(dismissTask);
        ThreadUtils.postDelayed(dismissTask, 8000L);
    }

    @Override
    protected void initContent(Activity activity) {
        super.initContent(activity);
        textView = findViewById(R.id.text);
    }

    /**
     * textView is set in initContent, so call this only after that has run.
     */
    public ProgressDialog setMessage(String message) {
        textView.setText(message);
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_progress_dialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so none reaches the default Dialog handling, which
        // is where a touch outside can cancel a dialog.
        return true;
    }
}
