/*
 * Drives the account page from LoginManager's state. Logged out, loadData shows the QR group and
 * fetches a code, which is not fetched again while one is shown unless forced. Polling then checks
 * every 3 s whether the code was confirmed; at most one check is in flight, and only its answer
 * schedules the next one. Logged in, it shows the account and fetches the listening totals.
 * Phone-number login with an SMS code is also offered, and a login or logout reloads the page.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.presenter;

import android.text.TextUtils;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.LoginPresenter;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.MineDataSource;
import com.ximalaya.ting.android.car.business.module.home.mine.model.MineDataSourceImpl;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginListener;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.user.IOTUserListenLoginTime;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;
import com.ximalaya.ting.android.opensdk.login.model.BitmapResponse;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.opensdk.login.model.LoginResponse;

import java.lang.ref.SoftReference;

/**
 * Logged out: shows the login QR code and, while polling, asks every 3 s whether a phone
 * confirmed it. Logged in: shows the account. Either way the page follows LoginManager.
 */
public class LoginPresenterImpl extends LoginPresenter {

    private static final long POLL_INTERVAL = 3000L;

    private final LoginManager loginManager = ServiceLocator.get(LoginManager.class);
    /**
     * Whether checks should keep being scheduled; the view turns this on and off as the page shows
     * and hides.
     */
    private boolean polling = false;
    /**
     * A check is waiting for the server; its answer schedules the next one.
     */
    private boolean checking = false;
    /**
     * Held here: the data source keeps only a soft reference to it.
     */
    private ResultCallback<Boolean> qrLoginCallback;
    /**
     * A code is on screen, so refreshQrCode without force does nothing.
     */
    private boolean qrCodeShown = false;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            checkQrLogin();
        }
    };

    public LoginPresenterImpl() {
        lifecycleObservers.add(new LoginListener() {
            @Override
            public void onLogin(LoginInfoModel loginInfo) {
                reload();
            }

            @Override
            public void onLogout(LoginInfoModel oldInfo) {
                // Cleared before reload so the logged-out page fetches a new code instead of
                // keeping the old one.
                qrCodeShown = false;
                reload();
            }
        });
    }

    @Override
    public MineDataSource createModel() {
        return new MineDataSourceImpl();
    }

    private void reload() {
        // Reloads only when a view can show the result; otherwise the login change is dropped.
        if (isViewAttached() && getView().canUpdateUi()) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        if (!loginManager.isLogin()) {
            // showVipStatus comes first: on this page it shows the QR group and starts polling if
            // visible; the code is then fetched unless one is already shown.
            getView().showVipStatus(false, false, null, null);
            refreshQrCode(false);
            return;
        }
        LoginInfoModel info = loginManager.getLoginInfo();
        // The account appears at once with 'VIP会员' or '普通用户', before the listening totals arrive.
        getView().showLoginSuccess(info.isVip(), info.getNickname(), info.getUid(), true, info.isVip() ? "VIP会员" : "普通用户");
        getView().showVipStatus(true, info.isVip(), info.getNickname(), String.valueOf(info.getUid()));
        DataCallback<IOTUserListenLoginTime> callback = new DataCallback<IOTUserListenLoginTime>() {
            @Override
            public void onSuccess(IOTUserListenLoginTime time) {
                getView().showListenLoginTime(time);
            }

            // A failed request leaves the totals line as it is.
            @Override
            public void onError(ErrorResponse error) {
            }
        };
        callback.attach(this);
        getModel().getListenLoginTime(callback.toCallback());
    }

    @Override
    public void refreshQrCode(boolean force) {
        if (qrCodeShown && !force) {
            return;
        }
        DataCallback<BitmapResponse> callback = new DataCallback<BitmapResponse>() {
            @Override
            public void onSuccess(BitmapResponse response) {
                // A null response counts as no code shown, so the next unforced refresh tries
                // again.
                qrCodeShown = response != null;
                getView().showQrCode(response);
            }

            @Override
            public void onError(ErrorResponse error) {
                qrCodeShown = false;
                getView().showQrCode(null);
            }
        };
        callback.attach(this);
        getModel().getQrCode(callback.toCallback());
    }

    @Override
    public void startQrPolling() {
        // Returns when already polling or logged in, so there is never more than one chain of
        // checks.
        if (polling || loginManager.isLogin()) {
            return;
        }
        polling = true;
        // A check in flight posts the next one from its answer, so posting here too would start a
        // second chain. Stopping and restarting during a check posts nothing here, and the answer
        // posts the single next task.
        if (!checking) {
            ThreadUtils.postDelayed(pollTask, POLL_INTERVAL);
        }
    }

    @Override
    public void stopQrPolling() {
        polling = false;
        // Removes the pending check; a check already waiting on the server still answers, but with
        // polling false it schedules nothing.
        ThreadUtils.removeCallbacks(pollTask);
    }

    /**
     * One check at a time: the next is scheduled when this one's answer arrives, which always
     * comes back here, so a login confirmed while the page was away is still taken.
     */
    private void checkQrLogin() {
        // Returning here sets no flag and posts nothing, so a stopped poll or a detached view ends
        // the chain.
        if (!polling || !isViewAttached()) {
            return;
        }
        checking = true;
        qrLoginCallback = new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean loggedIn) {
                checking = false;
                // Only TRUE counts as a login; null or FALSE keep polling.
                if (Boolean.TRUE.equals(loggedIn)) {
                    stopQrPolling();
                    onLoginSucceeded();
                } else if (polling) {
                    ThreadUtils.postDelayed(pollTask, POLL_INTERVAL);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                checking = false;
                // Errors are retried after the same 3 s as an unconfirmed code.
                if (polling) {
                    ThreadUtils.postDelayed(pollTask, POLL_INTERVAL);
                }
            }
        };
        getModel().loginWithToken(new SoftReference<>(qrLoginCallback));
    }

    private void onLoginSucceeded() {
        // The toast needs a view; with none attached nothing is shown.
        if (isViewAttached()) {
            getView().showToast(true, "登录成功");
        }
    }

    @Override
    public boolean validatePhone(String phone) {
        // Valid means a 1 followed by ten digits, such as 12345678901; null or anything else shows
        // a toast and returns true.
        if (phone != null && phone.matches("1\\d{10}")) {
            return false;
        }
        ToastUtils.showToast("请输入正确的手机号");
        return true;
    }

    /**
     * No SMS request exists for this client, so no code is sent and the user is sent to the QR
     * code.
     */
    @Override
    public void sendCode(String phone) {
        // The number is stored under PHONE_NUM although no code is sent.
        PreferenceUtil.putString("PHONE_NUM", phone);
        getView().showToast(false, "验证码发送失败，请使用扫码登录");
    }

    /**
     * The code goes to the server with the phone it was sent to; the session it answers is taken
     * into LoginManager.
     */
    @Override
    public void login(String phone, String code) {
        PreferenceUtil.putString("PHONE_NUM", phone);
        DataCallback<LoginResponse> callback = new DataCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // The uid from the response goes to LoginManager as a string, and success is
                // reported only after LoginManager answers.
                loginManager.login(String.valueOf(response.getUid()), null, true, new IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (isViewAttached()) {
                            onLoginSucceeded();
                        }
                    }

                    @Override
                    public void onError(HttpError error) {
                        if (isViewAttached()) {
                            getView().showToast(false, error.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorResponse error) {
                getView().showToast(false, TextUtils.isEmpty(error.getMessage()) ? "登录失败" : error.getMessage());
            }
        };
        callback.attach(this);
        // phone must be all digits, since Long.parseLong throws NumberFormatException otherwise.
        getModel().login(code, Long.parseLong(phone), callback.build());
    }

    @Override
    public void onDestroy() {
        // Ends the chain and removes a pending check before the presenter goes away.
        stopQrPolling();
        super.onDestroy();
    }
}
