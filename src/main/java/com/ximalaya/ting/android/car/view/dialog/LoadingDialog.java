/*
 * Builds a dialog in code from a vertical, centred LinearLayout that holds a ProgressBar above a
 * white 20sp message. It opens through show and goes away through close.
 */
package com.ximalaya.ting.android.car.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.ecarx.R;

/**
 * A spinner with a message that the user cannot close.
 */
public class LoadingDialog {

    private final Dialog dialog;

    public LoadingDialog(Context context, String message) {
        dialog = new Dialog(context, R.style.warming_dialog_normal_style);
        // Back presses and outside taps do not close it, so the owner must call close when the
        // work ends.
        dialog.setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Added first so the spinner sits above the text.
        content.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        content.addView(messageView);
        dialog.setContentView(content);
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }
}
