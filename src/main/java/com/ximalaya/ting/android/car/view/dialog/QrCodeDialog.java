/*
 * Wraps a Dialog whose only content is a 400dp-square ImageView. show puts a bitmap or drawable
 * into it and opens the dialog, a tap or close dismisses it, and release also clears the image.
 */
package com.ximalaya.ting.android.car.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.ecarx.R;

/**
 * Shows a QR code enlarged; a tap on it closes the dialog.
 */
public class QrCodeDialog {

    private final Dialog dialog;
    private final ImageView imageView;

    public QrCodeDialog(Context context) {
        dialog = new Dialog(context, R.style.warming_dialog_normal_style);
        imageView = new ImageView(context);
        // 400dp converted to pixels for the current density, for example 800 px at density 2.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400,
                context.getResources().getDisplayMetrics());
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(size, size));
        // A tap only dismisses the dialog, so the picture stays set until release or the next
        // show.
        imageView.setOnClickListener(v -> close());
    }

    public void show(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        dialog.show();
    }

    public void show(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void close() {
        dialog.dismiss();
    }

    /** Closes the dialog and lets go of the picture. */
    public void release() {
        close();
        imageView.setImageDrawable(null);
    }
}
