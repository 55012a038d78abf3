/*
 * Shows either the login QR code or the account details, and showVipStatus switches between them
 * as the presenter reports the login state. The presenter polls for a QR confirmation only while
 * this page is visible and the QR group is shown. Becoming visible starts polling, becoming hidden
 * stops it, and logging in stops it too. The presenter fills in the account name, id, membership
 * and listening totals through later calls, and messages appear as toasts.
 */
package com.ximalaya.ting.android.car.business.module.home.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.LoginPresenter;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.MineView;
import com.ximalaya.ting.android.car.business.module.home.mine.presenter.LoginPresenterImpl;
import com.ximalaya.ting.android.car.opensdk.model.customActivity.IotCustomizedActivityBean;
import com.ximalaya.ting.android.car.opensdk.model.user.IOTUserListenLoginTime;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.BitmapResponse;

/**
 * The account page: logged out, the login QR code (confirmed on a phone); logged in, the account
 * and a logout button.
 */
public class LoginFragment extends CommonCarFragment<LoginPresenter> implements MineView, View.OnClickListener {

    private View qrGroup;
    private View accountGroup;
    private ImageView qrImage;
    private TextView qrErrorText;
    private TextView nameText;
    private TextView uidText;
    private TextView vipText;
    private TextView listenTimeText;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_login;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        setPageTitle("账号信息");
        qrGroup = findViewById(R.id.group_qr);
        accountGroup = findViewById(R.id.group_account);
        qrImage = findViewById(R.id.iv_code);
        qrErrorText = findViewById(R.id.tv_qr_error_warming);
        nameText = findViewById(R.id.tv_name);
        uidText = findViewById(R.id.tv_uid);
        vipText = findViewById(R.id.tv_vip_status);
        listenTimeText = findViewById(R.id.tv_listen_time);
        // Refresh forces a new QR code even if one is shown; logout opens the logout dialog
        // instead of logging out here.
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                getPresenter().refreshQrCode(true);
                break;
            case R.id.tv_logout:
                FragmentUtils.showLogoutDialog(getChildFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Polling resumes only if the QR group is showing; the null check covers a call before
        // initUi has found the views.
        if (qrGroup != null && qrGroup.getVisibility() == View.VISIBLE) {
            getPresenter().startQrPolling();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stopped every time; stopping when not polling only clears a flag and removes a pending
        // task, so it is harmless.
        getPresenter().stopQrPolling();
    }

    @Override
    public void showVipStatus(boolean isLogin, boolean isVip, String message, String desc) {
        // Exactly one of the two groups is visible: logged in shows the account, logged out the QR
        // code.
        qrGroup.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        accountGroup.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (isLogin) {
            getPresenter().stopQrPolling();
        } else if (isSupportVisible()) {
            getPresenter().startQrPolling();
        }
    }

    @Override
    public void showLoginSuccess(boolean isVip, String name, long uid, boolean login, String vipDesc) {
        // A null or empty name falls back to the id: uid 123 shows 用户123.
        nameText.setText(name == null || name.isEmpty() ? "用户" + uid : name);
        uidText.setText("ID：" + uid);
        vipText.setText(vipDesc);
        // Cleared so a previous account's totals don't stay up until showListenLoginTime fills the
        // line again.
        listenTimeText.setText("");
    }

    @Override
    public void showListenLoginTime(IOTUserListenLoginTime data) {
        if (data == null) {
            return;
        }
        // The listen total is divided by 60 with integer division, so 125 shows as 2; a null
        // answer leaves the line empty.
        listenTimeText.setText(String.format("累计收听%d分钟，登录%d天", data.getAllListenTime() / 60, data.getAllLoginTime()));
    }

    @Override
    public void showQrCode(BitmapResponse response) {
        // A null response means no code could be fetched: the old image is cleared and the error
        // text shown, and the refresh button can retry.
        if (response == null) {
            qrImage.setImageBitmap(null);
            qrErrorText.setVisibility(View.VISIBLE);
        } else {
            qrImage.setImageBitmap(response.getBitmap());
            qrErrorText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(boolean success, String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * This page shows no loading, error or activity views, so these MineView calls do nothing
     * here.
     */
    @Override
    public void setLoading(boolean isShow) {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void showError(boolean noData, String msg) {
    }

    @Override
    public void showActivities(IotCustomizedActivityBean[] iotActivities) {
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenterImpl();
    }

    @Override
    public String returnLogicPageTitle() {
        return "账号信息";
    }
}
