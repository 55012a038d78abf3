/*
 * DialogFragment that inflates alert_dialog and fills in a fixed question and two buttons. OK logs
 * out of the DataTransfer session, clears the login info held by LoginManager and dismisses;
 * cancel only dismisses.
 */
package com.ximalaya.ting.android.car.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

/**
 * Asks before logging out. Confirming clears the SDK session and the signed-in user.
 */
public class LogoutDialog extends DialogFragment {

    public static LogoutDialog newInstance() {
        return new LogoutDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the fragment creates its dialog, for the theme
        // and the no-title flag to take effect.
        setStyle(STYLE_NO_TITLE, R.style.warming_dialog_normal_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_dialog, container, false);
        ((TextView) view.findViewById(R.id.tv_message)).setText("确定要退出登录吗？");
        TextView okButton = view.findViewById(R.id.tv_ok);
        okButton.setText("退出登录");
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(v -> {
            DataTransfer.getInstance().logout();
            // Runs after the SDK logout; the cast makes the null argument match the LoginInfoModel
            // form of updateLoginInfo.
            ServiceLocator.get(LoginManager.class).updateLoginInfo((LoginInfoModel) null);
            dismiss();
        });
        TextView cancelButton = view.findViewById(R.id.tv_cancel);
        cancelButton.setText("取消");
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(v -> dismiss());
        return view;
    }
}
