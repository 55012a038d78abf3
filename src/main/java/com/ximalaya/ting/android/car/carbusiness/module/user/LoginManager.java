package com.ximalaya.ting.android.car.carbusiness.module.user;

import android.text.TextUtils;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumRequest2;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in user. The session (token, uid) is the SDK's, kept by DataTransfer; the user's info
 * is kept beside it, so both survive a restart. Logged in only while the session holds a token.
 */
public class LoginManager {

    private static final String KEY_LOGIN_INFO = "login_info_model";

    private static final SingletonHolder<LoginManager> instanceHolder = new SingletonHolder<LoginManager>() {
        @Override
        protected LoginManager create() {
            return new LoginManager();
        }
    };

    public static LoginManager getInstance() {
        return instanceHolder.get();
    }

    private final List<LoginStateListener> listeners = new CopyOnWriteArrayList<>();
    private LoginInfoModel loginInfo;

    private LoginManager() {
    }

    public boolean isLogin() {
        return getLoginInfo() != null;
    }

    /**
     * Null when logged out. A session saved without user info gives info holding only the uid.
     */
    public synchronized LoginInfoModel getLoginInfo() {
        if (TextUtils.isEmpty(getToken())) {
            return null;
        }
        if (stored() == null) {
            String uid = DataTransfer.getInstance().getUid();
            if (!TextUtils.isEmpty(uid)) {
                loginInfo = new LoginInfoModel();
                loginInfo.setUid(Long.parseLong(uid));
            }
        }
        return loginInfo;
    }

    public long getUid() {
        LoginInfoModel info = getLoginInfo();
        return info == null ? 0 : info.getUid();
    }

    public String getToken() {
        return DataTransfer.getInstance().getAccessToken();
    }

    /**
     * Takes the user into the session saved before, with the nickname and VIP state the server
     * answers for it (kept as they were when it cannot be asked). A new login tells listeners
     * onLogin (or onUserChange); otherwise they hear refreshLoginInfo. Null uid and info mean the
     * current user.
     */
    public void login(String uid, LoginInfoModel info, boolean newLogin, IDataCallBack<Boolean> callback) {
        LoginInfoModel old = getLoginInfo();
        if (info == null) {
            info = old;
        }
        if (info == null || TextUtils.isEmpty(getToken())) {
            if (callback != null) {
                callback.onError(new HttpError(-1, "未登录"));
            }
            return;
        }
        if (info.getUid() == 0 && !TextUtils.isEmpty(uid)) {
            info.setUid(Long.parseLong(uid));
        }
        final LoginInfoModel model = info;
        AlbumRequest2.requestUserInfo(new ResultCallback<LoginInfoModel>() {
            @Override
            public void onSuccess(LoginInfoModel user) {
                model.setNickname(user.getNickname());
                model.setVip(user.isVip());
                model.setVipExpiredAt(user.getVipExpiredAt());
                finishLogin(old, model, newLogin, callback);
            }

            @Override
            public void onError(ErrorResponse error) {
                finishLogin(old, model, newLogin, callback);
            }
        });
    }

    private void finishLogin(LoginInfoModel old, LoginInfoModel info, boolean newLogin, IDataCallBack<Boolean> callback) {
        save(info);
        if (!newLogin) {
            notifyChange(info, info);
        } else {
            notifyChange(old != null && old.getUid() != info.getUid() ? old : null, info);
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /**
     * Null logs the user out of the app's state (the caller clears the SDK session).
     */
    public void updateLoginInfo(LoginInfoModel info) {
        LoginInfoModel old = stored();
        if (info != null && TextUtils.isEmpty(getToken())) {
            return;
        }
        if (info == null) {
            // a login is the member centre's automatic one only until it ends
            PreferenceUtil.putBoolean("IS_AUTO_LOGIN", false);
        }
        save(info);
        notifyChange(old, info);
    }

    public void logout() {
        DataTransfer.getInstance().logout();
        updateLoginInfo(null);
    }

    public void addLoginStateListener(LoginStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLoginStateListener(LoginStateListener listener) {
        listeners.remove(listener);
    }

    private synchronized LoginInfoModel stored() {
        if (loginInfo == null) {
            loginInfo = JsonUtils.fromJson(PreferenceUtil.getString(KEY_LOGIN_INFO), LoginInfoModel.class);
        }
        return loginInfo;
    }

    private synchronized void save(LoginInfoModel info) {
        loginInfo = info;
        PreferenceUtil.putString(KEY_LOGIN_INFO, info == null ? null : JsonUtils.toJson(info));
    }

    private void notifyChange(final LoginInfoModel old, final LoginInfoModel info) {
        if (old == null && info == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (LoginStateListener listener : listeners) {
                    if (info == null) {
                        listener.onLogout(old);
                    } else if (old == null) {
                        listener.onLogin(info);
                    } else if (old.getUid() != info.getUid()) {
                        listener.onUserChange(old, info);
                    } else {
                        listener.refreshLoginInfo(info);
                    }
                }
            }
        });
    }
}
