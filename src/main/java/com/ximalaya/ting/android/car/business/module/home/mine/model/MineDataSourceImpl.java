/*
 * Implements the mine data requests by calling request helpers and relaying each outcome to the
 * caller's callback, dropping it when the callback is missing or its Reference has been cleared.
 * The login paths accept only a response with a positive uid; buildLoginInfo then saves the tokens
 * and builds a LoginInfoModel. The token path and the VIP-claim path also hand login data to the
 * LoginManager fetched once in the constructor. Claiming VIP is a chain of three steps: a status
 * check, then the claim post, then a re-login. Success is reported only at the end of that chain.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.model;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.MineDataSource;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.ActivityRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AlbumRequest2;
import com.ximalaya.ting.android.car.convert.ResponseConverter;
import com.ximalaya.ting.android.car.opensdk.model.IOTPostResponse;
import com.ximalaya.ting.android.car.opensdk.model.customActivity.IotCustomizedActivityBean;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTSendVip;
import com.ximalaya.ting.android.car.opensdk.model.user.IOTUserListenLoginTime;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;
import com.ximalaya.ting.android.opensdk.httputil.RequestException;
import com.ximalaya.ting.android.opensdk.login.model.BitmapResponse;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.opensdk.login.model.LoginResponse;
import com.ximalaya.ting.android.opensdk.login.request.LoginRequest;

import java.lang.ref.Reference;

public class MineDataSourceImpl implements MineDataSource {

    /**
     * Fetched once from ServiceLocator when the instance is created. It is used to log in after a
     * token login and to re-login after a VIP claim.
     */
    private LoginManager userService;

    public MineDataSourceImpl() {
        userService = ServiceLocator.get(LoginManager.class);
    }


    /**
     * SSO-code login. The call succeeds only when the response is non-null and its uid is positive;
     * otherwise the callback gets -1 "服务异常". A null callback silently drops both outcomes.
     */
    @Override
    public void login(String cpDeviceId, long timestamp, ResultCallback<LoginResponse> callback) {
        AccountRequest.exchangeSsoCode(cpDeviceId, timestamp, new ResultCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                if (callback == null) {
                    return;
                }
                // A successful call with a null body or a non-positive uid is turned into an
                // error, so callers never get onSuccess with an unusable response.
                if (response==null||response.getUid() <= 0) {
                    callback.onError(new ErrorResponse(-1, "服务异常"));
                    return;
                } else {
                    // Saves the tokens and tags the login as SMS_CODE. The LoginInfoModel it
                    // returns is discarded here, and LoginManager is not told, unlike in
                    // loginWithToken.
                    buildLoginInfo(response, false);
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if (callback == null) {
                    return;
                }
                callback.onError(error);
            }
        });
    }

    @Override
    public <R extends Reference<ResultCallback<BitmapResponse>>> void getQrCode(R callbackRef) {
        try {
            // A RequestException thrown here never reaches the IDataCallBack, so the catch below
            // turns it into an ErrorResponse carrying the exception's code and message.
            LoginRequest.requestQrCode(AppContext.getContext(), LoginRequest.buildQrCodeParams(), new IDataCallBack<BitmapResponse>() {
                @Override
                public void onSuccess(BitmapResponse bitmapResponse) {
                    if (ListUtils.isNotNull(callbackRef.get())) {
                        callbackRef.get().onSuccess(bitmapResponse);
                    }
                }

                @Override
                public void onError(HttpError httpError) {
                    if (ListUtils.isNotNull(callbackRef.get())) {
                        // The HttpError is mapped to the app's ErrorResponse through
                        // ResponseConverter, so callers see a single error type.
                        callbackRef.get().onError(ResponseConverter.convert(httpError));
                    }
                }
            });
        } catch (RequestException e) {
            e.printStackTrace();
            if (ListUtils.isNotNull(callbackRef.get())) {
                callbackRef.get().onError(new ErrorResponse(e.getErrorCode(), e.getMessage()));
            }
        }
    }

    /**
     * Checks VIP status first, and posts a claim only when the status says it has not been got
     * yet; a gift already got is reported as an error.
     */
    @Override
    public <R extends Reference<ResultCallback<Boolean>>> void claimVip(R callbackRef) {
        //判断当前是否有vip权限
        AlbumRequest2.getVipStatus(new ResultCallback<IOTSendVip>() {
            @Override
            public void onSuccess(IOTSendVip iotSendVip) {
                // A success with no body is reported as a network error instead of starting a
                // claim.
                if (iotSendVip == null) {
                    if (callbackRef.get() != null) {
                        callbackRef.get().onError(new ErrorResponse(-1, "网络异常，请稍后再试"));
                    }
                    return;
                }
                if (!iotSendVip.isHasGot()) {
                    // The claim is posted only when the status says VIP has not been got yet. The
                    // same Reference is passed on, so the later steps reach the same callback.
                    postVipClaim(callbackRef);
                } else if (callbackRef.get() != null) {
                    callbackRef.get().onError(new ErrorResponse(-1, "您已领取过VIP"));
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if (callbackRef.get() != null) {
                    callbackRef.get().onError(error);
                }
            }
        });
    }

    @Override
    public void getActivities(ResultCallback<IotCustomizedActivityBean[]> callback) {
        // Plain callback rather than a Reference; the activity array is passed through unchanged,
        // including when it is empty.
        ActivityRequest.getActivities(new ResultCallback<IotCustomizedActivityBean[]>() {
            @Override
            public void onSuccess(IotCustomizedActivityBean[] iotActivities) {
                if (callback != null) {
                    callback.onSuccess(iotActivities);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public <R extends Reference<ResultCallback<IOTUserListenLoginTime>>> void getListenLoginTime(R callbackRef) {
        // Pure relay: the time data is passed through unchanged and is not checked.
        AlbumRequest.getListenLoginTime(new ResultCallback<IOTUserListenLoginTime>() {
            @Override
            public void onSuccess(IOTUserListenLoginTime iotUserListenLoginTime) {
                if (callbackRef.get() != null) {
                    callbackRef.get().onSuccess(iotUserListenLoginTime);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if (callbackRef.get() != null) {
                    callbackRef.get().onError(error);
                }
            }
        });

    }

    /**
     * Second step of claimVip, reached only after getVipStatus reported the gift as not yet got.
     */
    private <R extends Reference<ResultCallback<Boolean>>> void postVipClaim(R callbackRef) {
        AlbumRequest2.claimVip(new ResultCallback<IOTPostResponse>() {
            @Override
            public void onSuccess(IOTPostResponse iotPostResponse) {
                // If the callback is already gone when the claim succeeds, the re-login is skipped
                // entirely, not just its result.
                if (callbackRef.get() != null) {
                    // Re-logs in with the uid and LoginInfoModel that LoginManager already holds,
                    // passing false as the third argument where loginWithToken passes true.
                    userService.login(String.valueOf(userService.getUid()), userService.getLoginInfo(), false, new IDataCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (callbackRef.get() != null) {
                                // Reports true regardless of the Boolean the re-login returned.
                                callbackRef.get().onSuccess(true);
                            }
                        }

                        @Override
                        public void onError(HttpError httpError) {
                            if (callbackRef.get() != null) {
                                // The HttpError detail is replaced by a fixed network message.
                                callbackRef.get().onError(new ErrorResponse(-1, "网络异常，请稍后再试"));
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if (callbackRef.get() != null) {
                    callbackRef.get().onError(error);
                }
            }
        });
    }

    @Override
    public <R extends Reference<ResultCallback<Boolean>>> void loginWithToken(R callbackRef) {
        try {
            AccountRequest.requestLoginAuth(AppContext.getContext(), new IDataCallBack<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse response) {
                    // Same guard as in login: a null body or a non-positive uid ends the flow with
                    // 服务异常 before any token is saved.
                    if (response == null || response.getUid() <= 0) {
                        if (ListUtils.isNotNull(callbackRef.get())) {
                            callbackRef.get().onError(new ErrorResponse(-1, "服务异常"));
                        }
                        return;
                    }
                    // Saves the tokens and tags the source as QR_CODE. The uid is already known to
                    // be positive, so the model is not null here.
                    LoginInfoModel loginInfoModel = buildLoginInfo(response, true);
                    userService.login(String.valueOf(response.getUid()),
                            loginInfoModel, true, new IDataCallBack<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    if (ListUtils.isNotNull(callbackRef.get())) {
                                        // Unlike postVipClaim, this passes the Boolean from
                                        // LoginManager through as it is.
                                        callbackRef.get().onSuccess(aBoolean);
                                    }
                                }

                                @Override
                                public void onError(HttpError httpError) {
                                    if (ListUtils.isNotNull(callbackRef.get())) {
                                        callbackRef.get().onError(ResponseConverter.convert(httpError));
                                    }
                                }
                            });
                }

                @Override
                public void onError(HttpError httpError) {
                    if (ListUtils.isNotNull(callbackRef.get())) {
                        callbackRef.get().onError(ResponseConverter.convert(httpError));
                    }
                }
            });
        } catch (RequestException e) {
            e.printStackTrace();
            // As in getQrCode, a RequestException thrown synchronously becomes an ErrorResponse
            // carrying its code and message.
            if (ListUtils.isNotNull(callbackRef.get())) {
                callbackRef.get().onError(new ErrorResponse(e.getErrorCode(), e.getMessage()));
            }
        }
    }

    /**
     * Shared by login and loginWithToken; qrCode only chooses the login-from tag, so true gives
     * QR_CODE and false gives SMS_CODE.
     */
    private LoginInfoModel buildLoginInfo(LoginResponse loginResponse, boolean qrCode) {
        long uid = loginResponse.getUid();
        // Returns null without saving anything for a non-positive uid. Both callers reject such
        // responses first, so this guard is only a fallback.
        if (uid <= 0) {
            return null;
        }

        //保存登录信息
        DataTransfer.getInstance().saveLoginInfo(loginResponse.getAccess_token(),
                loginResponse.getRefresh_token(), loginResponse.getExpires_in(), String.valueOf(loginResponse.getUid()));
        LoginInfoModel loginInfoModel = new LoginInfoModel();
        loginInfoModel.setScope(loginResponse.getScope());
        loginInfoModel.setUid(uid);
        if (qrCode) {
            loginInfoModel.setLoginFrom("QR_CODE");
        } else {
            loginInfoModel.setLoginFrom("SMS_CODE");
        }
        loginInfoModel.setRet(0);
        return loginInfoModel;
    }

}
