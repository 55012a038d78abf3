/*
 * Shows the exit confirmation dialog over the top activity and ends the app by broadcasting a
 * finish action. The layout depends on the measured width of the activity's content view. Wider
 * than 550 pixels gives three buttons (home, exit, cancel), and each sends a click event under the
 * "mainQuitDialog" subpage. Otherwise a single confirm button sets the play mode to list and
 * broadcasts finish without sending an event.
 */
package com.ximalaya.ting.android.car.util;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ximalaya.ting.android.car.ui.stack.ActivityStack;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tools.DialogFactory;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

@SuppressWarnings({"unused"})
public class ExitDialogHelper {

    public static void showExitDialog() {
        // With no top activity or no content view the call returns without showing anything.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) return;
        ViewGroup contentView = topActivity.findViewById(android.R.id.content);
        if (contentView == null) return;
        String message = DimenUtils.getString(R.string.exit_message);
        DialogBuilder builder = DialogFactory.createAlertDialog(topActivity).setMessage(message);
        // A content view that has not been measured yet reports 0 and gets the single-button
        // dialog.
        if (contentView.getMeasuredWidth() > 550) {
            builder.setNeutralBtn("后台播放", new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    // Calls FragmentUtils.goHome instead of broadcasting finish, then records the
                    // choice as "dialogGohome".
                    FragmentUtils.goHome();
                    TraceBuilder builder = StatEvents.createClickEvent();
                    builder.setSubPage("mainQuitDialog");
                    builder.setEvent("dialogGohome");
                    builder.send();
                }
            }).setNeutralTextColor(DimenUtils.getColor(R.color.white))
                    .setOkBtn("退出", new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            sendFinishBroadcast();
                            TraceBuilder builder = StatEvents.createClickEvent();
                            builder.setSubPage("mainQuitDialog");
                            builder.setEvent("dialogOk");
                            builder.send();
                        }
                    }).setOkTextColor(DimenUtils.getColor(R.color.color_a6acb1))
                    .setCancelBtn("取消", new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            TraceBuilder builder = StatEvents.createClickEvent();
                            builder.setSubPage("mainQuitDialog");
                            builder.setEvent("dialogCancel");
                            builder.send();
                        }
                    }).setCancelTextColor(DimenUtils.getColor(R.color.color_a6acb1));
        } else {
            builder.setOkBtn("确定", new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    // Only this narrow-screen path sets the play mode to PLAY_MODEL_LIST before
                    // finishing; the wide layout's exit button leaves the mode unchanged.
                    XmPlayerManager.getInstance(AppContext.getContext()).setPlayMode(PlayMode.PLAY_MODEL_LIST);
                    sendFinishBroadcast();
                }
            });
        }
        builder.setSingleLine();
        // The width is checked again here and must match the earlier check, so that the
        // three-button setup is shown with showMultiButton and the single button with showConfirm.
        if (contentView.getMeasuredWidth() > 550) {
            builder.showMultiButton();
        } else {
            builder.showConfirm();
        }
    }

    // Sent from the application context, so it does not depend on the dialog's activity still
    // being alive.
    public static void sendFinishBroadcast() {
        Intent intent = new Intent("com.ximalaya.ting.android.car.finish");
        AppContext.getContext().sendBroadcast(intent);
    }
}
