package com.ximalaya.ting.android.car.carbusiness.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.ecarx.R;

/**
 * Text with one part drawn in the highlight colour.
 */
public class TextSpanUtil {

    /**
     * Shows text in the view with the last occurrence of part highlighted.
     */
    public static void setHighlightText(String text, String part, TextView view) {
        SpannableString spannable = new SpannableString(text);
        int start = part == null ? -1 : text.lastIndexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(DimenUtils.getColor(R.color.color_ea5c4a)),
                    start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
    }
}
