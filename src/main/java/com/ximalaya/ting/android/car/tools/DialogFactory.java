/*
 * Builds the standard alert dialog. It uses the alert_dialog layout, a gray background, white text
 * and 16sp sizes for the title, message and buttons. The button backgrounds then depend on the car
 * mode read from CarModeModule. The builder is returned unbuilt, so callers can keep configuring
 * it.
 */
package com.ximalaya.ting.android.car.tools;

import android.app.Activity;

import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.ecarx.R;

public class DialogFactory {

    public static DialogBuilder createAlertDialog(Activity context) {
        DialogBuilder builder = new DialogBuilder(context, R.layout.alert_dialog, 0.9f);
        builder.setBackgroundResource(R.drawable.bg_alert_gray_dialog)
                .setAllTextColor(DimenUtils.getColor(R.color.white))
                .setTitleTextSizeId(R.dimen.size_16sp)
                .setMsgTextSizeId(R.dimen.size_16sp)
                .setBtnTextSizeId(R.dimen.size_16sp);
        // Kid mode gets yellow left, middle and right button selectors, and normal mode gets
        // orange ones. When neither mode is active, no button background is set, so the builder
        // keeps its defaults.
        if (CarModeModule.getInstance().isKidMode()) {
            builder.setBtnBackground(R.drawable.bg_left_bottom_item_seletor_yellow, R.drawable.bg_middle_bottom_item_selector_yellow,
                    R.drawable.bg_right_bottom_item_seletor_yellow);
        } else if (CarModeModule.getInstance().isNormalMode()) {
            builder.setBtnBackground(R.drawable.bg_left_bottom_item_seletor_orange, R.drawable.bg_middle_bottom_item_selector_orange,
                    R.drawable.bg_right_bottom_item_seletor_orange);
        }

        return builder;
    }

}
