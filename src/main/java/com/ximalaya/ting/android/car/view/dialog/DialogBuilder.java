/*
 * Builds and shows an alert dialog from a layout the caller supplies. The constructor inflates
 * that layout into a Dialog and looks up the five text views once. The chainable setters change
 * those views and return the builder, and showConfirm or showMultiButton then opens it. All
 * buttons share one click path in setButton, and the window width is fixed after showing as a
 * fraction of the screen width.
 */
package com.ximalaya.ting.android.car.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.ecarx.R;

/**
 * An alert dialog over a layout holding tv_title, tv_message and the buttons tv_neutral (left),
 * tv_ok (middle) and tv_cancel (right). A button shows once it is set; a tap closes the dialog
 * and runs the button's callback.
 */
public class DialogBuilder {

    public interface DialogCallback {
        void onExecute();
    }

    private final Activity activity;
    private final Dialog dialog;
    /**
     * Fraction of the display width given to the window in show; 0.5 on a 1280-pixel-wide display
     * gives 640 pixels.
     */
    private final float widthRatio;
    private final View rootView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView neutralButton;
    private final TextView okButton;
    private final TextView cancelButton;

    /**
     * Views are looked up only here; each id used by a later setter must exist in the given
     * layout, or that setter fails on a null view.
     */
    public DialogBuilder(Activity activity, int layoutId, float widthRatio) {
        this.activity = activity;
        this.widthRatio = widthRatio;
        dialog = new Dialog(activity, R.style.warming_dialog_normal_style);
        rootView = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog.setContentView(rootView);
        titleView = rootView.findViewById(R.id.tv_title);
        messageView = rootView.findViewById(R.id.tv_message);
        neutralButton = rootView.findViewById(R.id.tv_neutral);
        okButton = rootView.findViewById(R.id.tv_ok);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
    }

    public DialogBuilder setBackgroundResource(int resId) {
        rootView.setBackgroundResource(resId);
        return this;
    }

    public DialogBuilder setAllTextColor(int color) {
        // Covers all five views, so this needs every one of them in the layout.
        for (TextView view : new TextView[]{titleView, messageView, neutralButton, okButton, cancelButton}) {
            view.setTextColor(color);
        }
        return this;
    }

    public DialogBuilder setTitleTextSizeId(int dimenId) {
        return setTextSize(dimenId, titleView);
    }

    public DialogBuilder setMsgTextSizeId(int dimenId) {
        return setTextSize(dimenId, messageView);
    }

    public DialogBuilder setBtnTextSizeId(int dimenId) {
        return setTextSize(dimenId, neutralButton, okButton, cancelButton);
    }

    private DialogBuilder setTextSize(int dimenId, TextView... views) {
        // getDimension already returns pixels, so the size is set in pixel units; the default
        // scaled-pixel unit would scale it a second time.
        float size = activity.getResources().getDimension(dimenId);
        for (TextView view : views) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return this;
    }

    public DialogBuilder setBtnBackground(int leftResId, int middleResId, int rightResId) {
        neutralButton.setBackgroundResource(leftResId);
        okButton.setBackgroundResource(middleResId);
        cancelButton.setBackgroundResource(rightResId);
        return this;
    }

    public DialogBuilder setTitle(String title) {
        titleView.setText(title);
        // Visibility is forced here, whereas setMessage changes only the text.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public DialogBuilder setSingleLine() {
        messageView.setSingleLine();
        return this;
    }

    public DialogBuilder setNeutralBtn(String text, DialogCallback callback) {
        return setButton(neutralButton, text, callback);
    }

    public DialogBuilder setOkBtn(DialogCallback callback) {
        return setOkBtn("确定", callback);
    }

    public DialogBuilder setOkBtn(String text, DialogCallback callback) {
        return setButton(okButton, text, callback);
    }

    public DialogBuilder setCancelBtn(DialogCallback callback) {
        return setCancelBtn("取消", callback);
    }

    public DialogBuilder setCancelBtn(String text) {
        // A null callback makes the tap a plain close.
        return setCancelBtn(text, null);
    }

    public DialogBuilder setCancelBtn(String text, DialogCallback callback) {
        return setButton(cancelButton, text, callback);
    }

    private DialogBuilder setButton(TextView button, String text, final DialogCallback callback) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Calling a setter again replaces both the label and this listener; the dialog is
        // dismissed before the callback runs.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onExecute();
            }
        });
        return this;
    }

    public DialogBuilder setNeutralTextColor(int color) {
        neutralButton.setTextColor(color);
        return this;
    }

    public DialogBuilder setOkTextColor(int color) {
        okButton.setTextColor(color);
        return this;
    }

    public DialogBuilder setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        return this;
    }

    /** Shows the OK button and, if set, the cancel button. */
    public void showConfirm() {
        // Hidden even if it was set, so at most the OK and cancel buttons remain.
        neutralButton.setVisibility(View.GONE);
        show();
    }

    /** Shows every button that was set. */
    public void showMultiButton() {
        show();
    }

    private void show() {
        dialog.show();
        // The width is truncated to whole pixels and applied after dialog.show(); the height
        // follows the content.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * widthRatio);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
