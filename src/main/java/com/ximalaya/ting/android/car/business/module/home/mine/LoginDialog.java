/*
 * Login dialog with two tabs, SMS-code login and QR-scan login, with QR scan selected by default.
 * It is driven by a LoginPresenter: clicks call sendCode, login, refreshQrCode and QR polling, and
 * results come back through MineView callbacks such as dismissLoading, showError, showToast and
 * showQrCode. It can be shown directly or through PopupQueue, where showByQueue stores the
 * FragmentManager for showFromQueue and dismissal also dismisses the queue callback. A private
 * EventBus event closes every registered instance; registration happens in onCreate and is undone
 * in onDestroy. On success LoginActions.handleLoginResult runs; any other destruction reports
 * LoginActions.onLoginComplete instead.
 */
package com.ximalaya.ting.android.car.business.module.home.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.car.base.CommonCarDialogFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.LoginPresenter;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.MineView;
import com.ximalaya.ting.android.car.business.module.home.mine.model.LoginBundle;
import com.ximalaya.ting.android.car.business.module.home.mine.presenter.LoginPresenterImpl;
import com.ximalaya.ting.android.car.tab.util.LoginActions;
import com.ximalaya.ting.android.car.tab.dialog.PopupQueue;
import com.ximalaya.ting.android.car.tab.dialog.PopupQueueItem;
import com.ximalaya.ting.android.car.data.AppConfig;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.manager.CarModeModule;
import com.ximalaya.ting.android.car.manager.PlaybackManager;
import com.ximalaya.ting.android.car.opensdk.model.customActivity.IotCustomizedActivityBean;
import com.ximalaya.ting.android.car.opensdk.model.user.IOTUserListenLoginTime;
import com.ximalaya.ting.android.car.view.dialog.LoadingDialog;
import com.ximalaya.ting.android.car.view.dialog.QrCodeDialog;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.BitmapResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginDialog extends CommonCarDialogFragment<LoginPresenter> implements MineView, View.OnClickListener, PopupQueueItem {
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView loginButton;
    private ImageView qrImage;
    private TextView refreshButton;
    private TextView qrErrorText;

    private TextView tabCode;
    private TextView tabScan;
    private TextView codeWarning;

    private View contentView;
    private ConstraintLayout rootLayout;
    private Group codeGroup;
    private Group qrGroup;

    private LoadingDialog loadingDialog;
    private QrCodeDialog qrCodeDialog;
    private BitmapResponse qrBitmap;

    private PopupQueueItem.Callback parentDialog;

    /**
     * Set once a code has been sent. While true, taps on the get-code button are ignored.
     */
    private boolean codeSent = false;
    /**
     * A value of -1 means no tab is applied yet, so the first switchTab call always lays out the
     * views. dismiss resets it to -1.
     */
    private int currentTab = -1;

    private LoginBundle loginBundle = LoginBundle.DEFAULT;
    /**
     * Set only by a successful login result. onDestroy reads it to decide whether to report an
     * unfinished login.
     */
    private boolean loginSucceeded = false;
    /**
     * Set by showByQueue and required by showFromQueue; if it is null, a queued show does nothing.
     */
    FragmentManager fragmentManager;


    public static LoginDialog newInstance(LoginBundle loginBundle) {
        Bundle args = new Bundle();
        LoginDialog fragment = new LoginDialog();
        args.putParcelable("bundle_login_dialog_bundle", loginBundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No login bundle is stored here, so handleArgs finds null under the key and falls back to
     * LoginBundle.DEFAULT.
     */
    public static LoginDialog newInstance() {
        Bundle args = new Bundle();
        LoginDialog fragment = new LoginDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marker event with no fields. Being private, it can only be posted through postDismissEvent,
     * and onEvent receives it on the main thread.
     */
    private static class DismissEvent {
    }

    /**
     * 执行该方法，触发所有打开的登录弹框关闭
     */
    public static void postDismissEvent() {
        EventBusHelper.post(new DismissEvent());
    }

    /**
     * 登录成功后的逻辑
     */
    private void onLoginSuccess() {
        // Stops QR polling and closes the enlarged QR view first, so no refreshed code arrives
        // after the user is already logged in.
        getPresenter().stopQrPolling();
        if (qrCodeDialog != null) {
            qrCodeDialog.close();
        }
        codeSent = false;
        hideSoftInput();

        ToastUtils.showToast("登录成功");
        // Handled before the dismissal, so that popups queued anew are not shown over one it brings up.
        LoginActions.handleLoginResult(loginBundle);
        dismiss();
    }

    private void switchTab(int index) {
        // Selecting the current tab again is a no-op, which avoids restarting or stopping polling
        // for no reason.
        if (index == currentTab) return;
        currentTab = index;
        // Index 0 is the code tab and stops QR polling; any other index is treated as the QR tab,
        // which hides the keyboard and starts polling.
        if (index == 0) {
            getPresenter().stopQrPolling();
            codeGroup.setVisibility(View.VISIBLE);
            qrGroup.setVisibility(View.GONE);
            qrErrorText.setVisibility(View.GONE);
            tabCode.setTextColor(DimenUtils.getColor(R.color.black));
            tabScan.setTextColor(DimenUtils.getColor(R.color.white_sixty));
            tabScan.setBackgroundResource(0);
            if (CarModeModule.getInstance().isKidMode()) {
                tabCode.setBackgroundResource(R.drawable.bg_radius_16_ffd55f);
            } else if (CarModeModule.getInstance().isNormalMode()) {
                tabCode.setBackgroundResource(R.drawable.bg_login_btn_new_selected);
            }
        } else {
            hideKeyboard();
            getPresenter().startQrPolling();
            tabScan.setTextColor(DimenUtils.getColor(R.color.black));
            tabCode.setTextColor(DimenUtils.getColor(R.color.white_sixty));
            codeGroup.setVisibility(View.GONE);
            qrGroup.setVisibility(View.VISIBLE);
            tabCode.setBackgroundResource(0);
            // Until the presenter has delivered a bitmap, the QR tab shows the error text in place
            // of a missing image.
            if (qrBitmap == null) {
                qrErrorText.setVisibility(View.VISIBLE);
            } else {
                qrErrorText.setVisibility(View.GONE);
            }
            if (CarModeModule.getInstance().isKidMode()) {
                tabScan.setBackgroundResource(R.drawable.bg_radius_16_ffd55f);
            } else if (CarModeModule.getInstance().isNormalMode()) {
                tabScan.setBackgroundResource(R.drawable.bg_login_btn_new_selected);
            }

        }
    }

    private void hideKeyboard() {
        InputMethodManager channel = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (channel != null) {
            // The phone field's window token is used to close the keyboard for the whole dialog
            // window.
            channel.hideSoftInputFromWindow((phoneInput).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void resetGetCodeButton() {
        getCodeButton.setText("获取验证码");
        getCodeButton.setTextColor(DimenUtils.getColor(R.color.white));
        getCodeButton.setClickable(true);
        // Clearing codeSent re-enables the get-code click path in onClick.
        codeSent = false;
    }

    private void updateContentSize() {
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // Pads get a wider content area (324px against 260px), and both use a height of 300px.
            // It is reapplied on every configuration change.
            if (!DeviceUtils.isPad()) {
                params.width = DimenUtils.getPixelSize(R.dimen.size_260px);
                params.height = DimenUtils.getPixelSize(R.dimen.size_300px);
            } else {
                params.width = DimenUtils.getPixelSize(R.dimen.size_324px);
                params.height = DimenUtils.getPixelSize(R.dimen.size_300px);
            }
            contentView.setLayoutParams(params);
        }
    }

    private void initViews() {
        TextView title = findViewById(R.id.tv_tag);
        contentView = findViewById(R.id.dialog_content);
        rootLayout = findViewById(R.id.container);
        View top = findViewById(R.id.v_top);
        tabCode = findViewById(R.id.tv_code);
        tabScan = findViewById(R.id.tv_scan);
        phoneInput = findViewById(R.id.et_phone);
        View line = findViewById(R.id.v_horizontal_line_1);
        codeInput = findViewById(R.id.et_code);
        line = findViewById(R.id.v_line);
        getCodeButton = findViewById(R.id.tv_check_code);
        line = findViewById(R.id.v_horizontal_line_2);
        codeWarning = findViewById(R.id.tv_code_warming);
        loginButton = findViewById(R.id.tv_login);
        codeGroup = findViewById(R.id.group_code);
        qrImage = findViewById(R.id.iv_code);
        TextView qrWarming = findViewById(R.id.tv_qr_warming);
        qrErrorText = findViewById(R.id.tv_qr_error_warming);
        refreshButton = findViewById(R.id.tv_refresh);
        qrGroup = findViewById(R.id.group_qr);

        // QR scan login is the default tab each time the views are built.
        switchTab(1);
        fillSavedPhone();

        if (CarModeModule.getInstance().isNormalMode()) {
            loginButton.setBackgroundResource(R.drawable.bg_login_btn_dialog);
            refreshButton.setBackgroundResource(R.drawable.bg_login_btn_dialog);
        } else if (CarModeModule.getInstance().isKidMode()) {
            loginButton.setBackgroundResource(R.drawable.bg_login_btn_dialog_kid);
            refreshButton.setBackgroundResource(R.drawable.bg_login_btn_dialog_kid);
        }

        updateContentSize();
        //引导购买登录账号的话需要默认选择二维码登录
        if (PlaybackManager.isGuidePurchaseFlow()) {
            Log.d("GuidePurchaseUtil", "引导购买-自动选择二维码登录");
            switchTab(1);
        }
    }

    private void fillSavedPhone() {
        // The phone number stored under "PHONE_NUM" is pre-filled, and the code field always
        // starts empty.
        String phone = PreferenceUtil.getString("PHONE_NUM");
        phoneInput.setText(phone);
        codeInput.setText("");
    }


    @Override
    public void dismissLoading() {
        // Ignored once the UI can no longer be updated, so a late presenter callback does not
        // touch detached views.
        if (!canUpdateUi()) return;
        if (loadingDialog != null) {
            loadingDialog.close();
        }

        // Despite its name, this callback marks a successful code send: the button is greyed and
        // made unclickable until resetGetCodeButton runs.
        codeSent = true;
        getCodeButton.setVisibility(View.VISIBLE);
        getCodeButton.setClickable(false);
        getCodeButton.setTextColor(DimenUtils.getColor(R.color.white_forty));

        ToastUtils.showToast("验证码发送成功");
        codeInput.setText("");
    }

    @Override
    public void showError(boolean codeSendSuccess, String msg) {
        // If the send flag is true, the button is reset so the user can retry. Otherwise the
        // message replaces the button label.
        if (codeSendSuccess) {
            resetGetCodeButton();
        } else {
            getCodeButton.setText(msg);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The queue callback set through setCallback is dismissed along with this dialog. The
        // state is then cleared so the next show starts with no tab applied.
        if (parentDialog != null) {
            parentDialog.dismiss();
        }

        codeSent = false;
        currentTab = -1;
    }

    @Override
    public void showFromQueue() {
        if (fragmentManager == null) return;
        show(fragmentManager, null);
    }

    @Override
    public int getContainerLayoutId() {
        // The IS_AIMI configuration uses its own layout; every other build uses the standard one.
        if (AppConfig.IS_AIMI) {
            return R.layout.dialog_login_aimi;
        }
        return R.layout.dialog_login;
    }

    @Override
    public void handleArgs(Bundle bundle) {
        // If the argument is missing, getParcelable returns null, and the dialog keeps the DEFAULT
        // bundle instead.
        loginBundle = bundle.getParcelable("bundle_login_dialog_bundle");
        if (loginBundle == null) {
            loginBundle = LoginBundle.DEFAULT;
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // Views must be found first, because bindClickListeners attaches to the references that
        // initViews fills.
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        rootLayout.setOnClickListener(this);
        tabScan.setOnClickListener(this);
        tabCode.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        qrImage.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    public void enqueue() {
        PopupQueue.getInstance().enqueue(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog also notifies the queue callback, when one is set.
        if (parentDialog == null) return;
        parentDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The phone text is read once, before the switch, and shared by the get-code and login
        // branches.
        String phone = phoneInput.getText().toString();
        switch (v.getId()) {
            case R.id.iv_code:
                TraceHelper.trace(19747, "dialogClick");
                // Tapping the QR image before any code has loaded does nothing.
                if (qrBitmap == null) return;
                if (qrCodeDialog == null) {
                    qrCodeDialog = new QrCodeDialog(_mActivity);
                }
                qrCodeDialog.show(qrBitmap.getBitmap());
                break;
            // The container is the dialog's root layout, so a tap that reaches it closes the
            // dialog.
            case R.id.container:
                dismiss();
                break;
            case R.id.tv_code:
                TraceHelper.trace(19745, "dialogClick");
                switchTab(0);
                break;
            case R.id.tv_scan:
                TraceHelper.trace(20089, "dialogClick");
                switchTab(1);
                break;
            case R.id.tv_check_code:
                TraceHelper.trace(19750, "dialogClick");
                // A true result from validatePhone aborts the request. The same check guards login
                // below.
                if (codeSent) return;
                if (getPresenter().validatePhone(phone)) return;
                getPresenter().sendCode(phone);
                break;
            case R.id.tv_login:
                TraceHelper.trace(19751, "dialogClick");
                if (getPresenter().validatePhone(phone)) return;
                String code = codeInput.getText().toString();
                // An empty code is rejected locally with a toast, before any request is made.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("验证码不能为空");
                    return;
                }
                getPresenter().login(phone, code);
                // The loading dialog is shown after the request is issued. It is closed in
                // showToast, dismissLoading or onDestroy.
                loadingDialog = new LoadingDialog(getCActivity(), "努力登录中...");
                loadingDialog.show();
                break;
            case R.id.tv_refresh:
                TraceHelper.trace(19746, "dialogClick");
                getPresenter().refreshQrCode(true);
                break;
        }
    }

    @Override
    public void showToast(boolean result, String msg) {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        if (result) {
            // The flag is set before onLoginSuccess dismisses the dialog, so onDestroy sees
            // success and skips onLoginComplete.
            loginSucceeded = true;
            onLoginSuccess();
        } else {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void showQrCode(BitmapResponse response) {
        // A null response means QR generation failed, and the error text is shown. Otherwise the
        // bitmap is stored for the enlarged view and the error is hidden.
        if (response != null) {
            qrImage.setImageBitmap(response.getBitmap());
            qrErrorText.setVisibility(View.GONE);
            qrBitmap = response;
            if (qrCodeDialog == null) {
                qrCodeDialog = new QrCodeDialog(_mActivity);
            }
            // An enlarged view that is already open is redrawn with the new code, so a refresh
            // replaces what the user is scanning.
            if (qrCodeDialog.isShowing()) {
                qrCodeDialog.show(qrBitmap.getBitmap());
            }
        } else {
            qrErrorText.setText(R.string.qr_error_warming);
            qrErrorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVipStatus(boolean isLogin, boolean autoSubscribe, String subId, String subName) {
        // The hint text depends only on whether the user is logged in.
        codeWarning.setText(isLogin ? R.string.login_navigation : R.string.warm_login_bind);
    }

    @Override
    public void showListenLoginTime(IOTUserListenLoginTime loginTime) {

    }

    @Override
    public void showLoginSuccess(boolean login, String name, long uid, boolean autoSubscribe, String subName) {

    }

    @Override
    public void showActivities(IotCustomizedActivityBean[] activities) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void setLoading(boolean show) {

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Polling stops whenever the dialog is hidden, so no QR requests run in the background.
        getPresenter().stopQrPolling();
        hideSoftInput();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Polling resumes only if the QR tab was the active one.
        if (currentTab == 1) {
            getPresenter().startQrPolling();
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenterImpl();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateContentSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy. Without it, postDismissEvent
        // would not reach this instance.
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DismissEvent event) {
        dismiss();
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        // The QR view is released and the loading view closed, so neither outlives the fragment.
        if (qrCodeDialog != null) {
            qrCodeDialog.release();
            qrCodeDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        // Any destruction without a successful login, including a cancel or an external dismiss
        // event, is reported through onLoginComplete.
        if (!loginSucceeded) {
            LoginActions.onLoginComplete(loginBundle);
        }
        super.onDestroy();
    }

    @Override
    public String returnLogicPageTitle() {
        return "登录弹窗";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public PopupQueueItem setCallback(PopupQueueItem.Callback callback) {
        this.parentDialog = callback;
        return this;
    }

    @Override
    public int compareTo(PopupQueueItem o) {
        // The arguments to Integer.compare are swapped and then negated, which orders items by
        // ascending priority. With this item at 0 and another at 5, compare(5, 0) is 1, negated to
        // -1, so this item sorts first.
        return Integer.compare(o.getPriority(), getPriority()) * -1;
    }

    public void showByQueue(FragmentManager manager) {
        // The manager is stored before enqueueing, because showFromQueue needs it to show the
        // dialog.
        this.fragmentManager = manager;

        enqueue();
    }
}
