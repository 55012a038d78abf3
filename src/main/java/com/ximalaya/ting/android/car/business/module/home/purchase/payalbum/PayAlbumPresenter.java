/*
 * Runs a paid-album checkout screen. Once the user is logged in, it loads the album, derives a
 * price type and pay target from the bundle's pay type, and requests a pre-pay order context. From
 * that context it may apply an optimal coupon or VIP pricing through a price calculation, then
 * redraws the view. Unless the user has cancelled, it then fetches an order number, turns the
 * returned payment URL into a QR bitmap, and polls the order status every three seconds. A paid
 * status, a direct balance payment or an already-purchased error leads to collecting the album if
 * needed, then to a message that depends on the page the user came from. The album, cancelFlag,
 * orderResult, selectedCoupon and orderContextWrapper are shared across these asynchronous
 * callbacks, so attach, checkPayment, cancelOrder and every refresh depend on loadPrePayInfo
 * having stored a non-null order context first.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.payalbum;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.StringUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.PayCouponChooseFragment;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.PurchaseOrderModel;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.PurchaseOrderPresenter;
import com.ximalaya.ting.android.car.business.module.home.purchase.model.PayOrderRepository;
import com.ximalaya.ting.android.car.carbusiness.module.collect.album.AlbumCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginListener;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.util.QrCodeUtil;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.task.AsyncTaskUtil;
import com.ximalaya.ting.android.car.carbusiness.task.UiBitmapTask;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContextWrapper;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidCalculateResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderDetailResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPlaceOrderAndMakePaymentResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponPay;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Presenter for album purchase by QR code or balance; the view and model come from
 * PurchaseOrderPresenter, and the model is a PayOrderRepository.
 */
public class PayAlbumPresenter extends PurchaseOrderPresenter {

    /**
     * Compared with payAlbumFrom in handleAfterPayJump; a payAlbumFrom matching neither constant
     * shows no after-payment message.
     */
    public static final int HOME_PAGE = 10;
    public static final int HISTORY_PAGE = 100;

    /**
     * Filled by loadData's success callback and read later by showAlbumInfo and handlePaySuccess,
     * so neither may run before the album has loaded.
     */
    private IOTAlbumFull album;
    //是否取消支付
    private int cancelFlag = 0;
    /**
     * Read from the bundle; it is the album loaded, the pay target when payType is 1, and the
     * album collected after payment.
     */
    private long albumId;
    /**
     * Becomes the pay target when payType is 2.
     */
    private String trackIds;
    //是按集购买还是整张专辑购买
    private int payType;
    //点击按钮所在的页面
    private int payAlbumFrom;

    /**
     * Counts timer restarts in startCheckResult's onError and is set back to 0 whenever a new QR
     * code is shown.
     */
    private int retryCount = 0;
    //优惠券弹窗
    private PayCouponChooseFragment couponFragment;
    /**
     * Changed only after a price calculation succeeds, so a failed calculation keeps the previous
     * choice; null means no coupon and is passed on as such to placeOrder, payOrder and
     * submitVipOrder.
     */
    private IOTCouponInfo selectedCoupon;
    /**
     * When non-empty, it replaces the generated track-count line in showAlbumInfo.
     */
    private String payDescription;

    /**
     * Set in loadData from the album or to 4; prepareOrder uses it to choose which amount is sent
     * as the total.
     */
    private int priceType = 0;
    /**
     * Either the album id as a string or the raw trackIds string, depending on payType.
     */
    private String payTargetId;
    /**
     * Cached order number. prepareOrder reuses it while it is non-null and not expired, and
     * polling clears it when a cancelled order has also expired.
     */
    private IOTPaidOrderResult orderResult;
    /**
     * Pre-pay order context holding totals, balance, coupon and VIP info; nearly every step after
     * loading reads it without a null check.
     */
    IOTOrderContextWrapper orderContextWrapper;
    private LoginManager loginManager = ServiceLocator.get(LoginManager.class);
    private AlbumCollectManager albumCollectManager = ServiceLocator.get(AlbumCollectManager.class);
    /**
     * The current polling subscription; it is disposed before a new poll starts, on cancel, on
     * expiry and on payment.
     */
    private Disposable timerDisposable;

    /**
     * Registers a login listener so that any login or logout reloads the page while the view can
     * update; after logout, loadData shows the no-login state.
     */
    public PayAlbumPresenter() {
        lifecycleObservers.add(new LoginListener() {
            @Override
            public void onLogin(LoginInfoModel loginInfo) {
                super.onLogin(loginInfo);
                if (getView().canUpdateUi()) {
                    loadData();
                }
            }

            @Override
            public void onLogout(LoginInfoModel loginInfo) {
                super.onLogout(loginInfo);
                if (getView().canUpdateUi()) {
                    loadData();
                }
            }
        });
    }

    /**
     * Requires login, otherwise only the no-login view is shown. After the album loads, payType
     * decides what is bought, and the flow continues to loadPrePayInfo. A null album or a network
     * error stops the flow with the net-error view.
     */
    @Override
    public void loadData() {
        if (loginManager.isLogin()) {
            getView().showLoading();
            DataCallback<IOTAlbumFull> albumDataCallback = new DataCallback<IOTAlbumFull>() {
                @Override
                public void onSuccess(IOTAlbumFull albumInfo) {
                    if (getView() == null) {
                        return;
                    }
                    if (albumInfo == null) {
                        ToastUtils.showToast("获取专辑信息失败，获取为空！请重试");
                        Log.i("PayAlbumPresenter", "PayAlbumPresenter,onDataSuccess: albuminfo == null !!");
                        getView().showNetError();
                        return;
                    }

                    album = albumInfo;
                    // Any payType other than 1 or 2 leaves priceType and payTargetId at their
                    // earlier values, which start as 0 and null.
                    switch (payType) {
                        case 1:
                            //先判断按照专辑还是按集购买
                            if (!album.isOnlySupportOneSeriesBuy()) {
                                priceType = album.getPriceTypeId();
                            } else {
                                // Albums that allow only one-series purchase always use price type
                                // 4, whatever getPriceTypeId returns.
                                priceType = 4;
                            }
                            payTargetId = String.valueOf(albumId);
                            break;
                        case 2:
                            priceType = album.getPriceTypeId();
                            payTargetId = trackIds;
                            break;
                    }
                    // Runs only after priceType and payTargetId are set, because createOrder takes
                    // both.
                    loadPrePayInfo();
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    getView().showNetError();
                    ToastUtils.showToast("获取该专辑信息失败，请检查网络是否正常");
                    Log.i("PayAlbumPresenter", "PayAlbumPresenter,getAlbumByAlbumId onDataError: " + errorResponse.toDetailString());
                }
            };
            albumDataCallback.attach(this);
            getModel().loadAlbum(albumId, albumDataCallback.build());
        } else {
            getView().showNoLogin();
        }
    }

    @Override
    public PurchaseOrderModel createModel() {
        return new PayOrderRepository();
    }

    /**
     * Keys missing from the bundle fall back to Bundle defaults: 0 for the numbers and null for
     * the strings.
     */
    @Override
    public void setArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        albumId = bundle.getLong("bundle_key_album_id");
        this.trackIds = bundle.getString("bundle_key_track_ids");
        this.payType = bundle.getInt("bundle_key_pay_type");
        this.payDescription = bundle.getString("bundle_key_pay_descrption");
        this.payAlbumFrom = bundle.getInt("bundle_key_pay_album_from");
    }

    /**
     * Builds the coupon picker once, from the coupon info of the loaded order context, so this
     * needs loadPrePayInfo to have succeeded. On each show, the picker's selection is synced with
     * selectedCoupon, and null clears it.
     */
    @Override
    public void attach(FragmentManager fragmentManager) {
        if (couponFragment == null) {
            //优惠券相关
            IOTCouponPay couponInfo = orderContextWrapper.getOrderContext().getCouponInfo();
            DataCallback<IOTCouponInfo> dataCallback = new DataCallback<IOTCouponInfo>() {
                @Override
                public void onSuccess(IOTCouponInfo couponInfo) {
                    if (getView() == null) {
                        return;
                    }
                    // A null pick means no coupon. Picking a coupon other than the current one
                    // applies it. Picking the current one again also removes the coupon, so
                    // choosing twice toggles it off.
                    if (couponInfo == null) {
                        //用户自己去选择事的不使用优惠券
                        applyCoupon(null, true);
                    } else if (!couponInfo.equals(selectedCoupon)) {
                        applyCoupon(couponInfo, true);
                    } else {
                        applyCoupon(null, true);
                    }
                    // The picker closes right after the price calculation is sent, without waiting
                    // for its result.
                    if (couponFragment != null) {
                        couponFragment.dismiss();
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {

                }
            };
            dataCallback.attach(this);
            couponFragment = PayCouponChooseFragment.newInstance(couponInfo, dataCallback.toCallback());
        }
        couponFragment.show(fragmentManager, null);
        if (selectedCoupon != null) {
            if (couponFragment.loadConstraintSets() == null ||
                    selectedCoupon.getPromoCode() != couponFragment.loadConstraintSets()) {
                couponFragment.selectPromoCode(selectedCoupon.getPromoCode());
            }
        } else {
            couponFragment.selectPromoCode((Long) null);
        }
    }

    //使用优惠券，计算价格
    private void applyCoupon(IOTCouponInfo couponInfo, boolean needLoadQRCode) {
        // Sends the order total, the coupon id (null when there is no coupon) and the VIP info to
        // calculatePrice. On success, the result is copied into the shared order context before
        // selectedCoupon changes, so the later redraw shows the new amounts. On any outcome,
        // refreshContent runs, and needLoadQRCode becomes prepareOrder's progress-dialog flag.
        float payPrice = orderContextWrapper.getOrderContext().getTotalAmount();
        Long couponId = couponInfo == null ? null : couponInfo.getCouponId();
        final DataCallback<IOTPaidCalculateResult> dataCallback = new DataCallback<IOTPaidCalculateResult>() {
            @Override
            public void onSuccess(IOTPaidCalculateResult paidCalculateResult) {
                if (getView() == null) {
                    return;
                }
                if (paidCalculateResult == null) {
                    Log.i("PayAlbumPresenter", "PayAlbumPresenter,calculateCouponPrice onDataSuccess: getCalculateResult == null");
                    ToastUtils.showToast("获取优惠券对应的价格失败");
                    refreshContent(needLoadQRCode);
                    return;
                }
                // Must run before refreshContent, which reads getPayAmountStr and getTotalAmount
                // from this same order context.
                paidCalculateResult.changeIotOrderContext(orderContextWrapper.getOrderContext());
                //使用优惠券成功,计算剩余的价格
                selectedCoupon = couponInfo;
                showCouponText();
                //需要重新更新二维码
                refreshContent(needLoadQRCode);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (getView() == null) {
                    return;
                }
                Log.i("PayAlbumPresenter", "PayAlbumPresenter,calculateCouponPrice onDataError: " + errorResponse.toDetailString());
                ToastUtils.showToast("获取优惠券对应的价格失败");
                refreshContent(needLoadQRCode);
            }
        };
        dataCallback.attach(this);
        getModel().calculatePrice(payPrice, couponId, orderContextWrapper.getOrderContext().getVipInfo(), dataCallback.build());
    }

    @Override
    public long clearArguments() {
        return albumId;
    }

    /**
     * Restarts checkout after a cancel: it clears the cancel flag and gets an order and QR code
     * with the progress dialog shown. A still-valid cached order skips the network call.
     */
    @Override
    public void clearReferences() {
        cancelFlag = 0;
        prepareOrder(true);
    }

    //检查余额是否充足，如果充足会直接扣费成功
    @Override
    public void checkPayment() {
        // Tries to pay directly from the account balance using the current price type, target,
        // coupon and VIP info. The progress dialog stays open on success and is closed by
        // handlePaySuccess.
        getView().showProgressDialog("正在支付...");

        DataCallback<IOTPlaceOrderAndMakePaymentResult> paymentResultDataCallback =
                new DataCallback<IOTPlaceOrderAndMakePaymentResult>() {
                    @Override
                    public void onSuccess(IOTPlaceOrderAndMakePaymentResult
                                          placeOrderAndMakePaymentResult) {
                        if (getView() == null) {
                            return;
                        }
                        //余额充足直接支付成功
                        handlePaySuccess();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        if (getView() == null) {
                            return;
                        }
                        String errorCode = errorResponse.getError();
                        // The first code hides the dialog and shows a toast. The second is handled like a
                        // successful payment and continues to the after-payment jump. Every other
                        // code hides the dialog and shows the server's message.
                        if ("01020100107".equals(errorCode)) {
                            getView().hideProgressDialog();
                            ToastUtils.showLong("余额不足，请在手机端充值");
                        } else if ("01020100112".equals(errorCode)) {
                            // The dialog is not hidden here because handlePaySuccess hides it on
                            // every path.
                            ToastUtils.showToast("该商品您已购买，即将跳转到对应页面...");
                            //回调支付成功
                            handlePaySuccess();
                        } else {
                            getView().hideProgressDialog();
                            ToastUtils.showToast(errorResponse.getMessage());
                        }
                    }
                };
        paymentResultDataCallback.attach(this);

        getModel().placeOrder(priceType, payTargetId, selectedCoupon,
                orderContextWrapper.getOrderContext().getVipInfo(),
                paymentResultDataCallback.build());
    }

    /**
     * Marks checkout as cancelled and stops polling. It then shows the balance against the payable
     * amount so the user can pay by balance instead. Late QR and polling results are ignored
     * because they check cancelFlag.
     */
    @Override
    public void cancelOrder() {
        cancelFlag = 1;
        if (getView() == null || cancelFlag == 1) {
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
        }
        showBalance();
    }


    /*使用优惠券后，需要重新生成二维码*/
    private void refreshContent(boolean needLoadQRCode) {
        // Redraws the order details. Then, if not cancelled, it continues to the order number and
        // QR code; if cancelled, it shows the balance view instead.
        getView().showNormalContent();
        showAlbumInfo();
        if (cancelFlag == 0) {
            prepareOrder(needLoadQRCode);
        } else if (cancelFlag == 1) {
            showBalance();
        }
    }

    //显示专辑信息
    private void showAlbumInfo() {
        //显示专辑名字以及集数描述
        String presale = null;
        String track = null;
        // With no description from the bundle, the line is built from the album's track count,
        // formatted once and used for both placeholders. The price line is the order total in both
        // branches.
        if (TextUtils.isEmpty(payDescription)) {
            String totalCount = StringUtils.formatCount(album.getIncludeTrackCount());
            presale = String.format("预计%1$s集(已更新%2$s集)", totalCount, totalCount);
            track = String.format("%1$s喜点", orderContextWrapper.getOrderContext().getTotalAmount());
        } else {
            presale = payDescription;
            track = String.format("%1$s喜点", orderContextWrapper.getOrderContext().getTotalAmount());
        }
        getView().showOrderResult(album.getTitle(), presale, track);
        getView().showMessage(orderContextWrapper.getBuyTips());
        // Pay is disabled when the order context has no coupon info; otherwise it follows that
        // coupon info's isSupportCoupon flag.
        if (orderContextWrapper.getOrderContext().getCouponInfo() == null) {
            getView().setPayEnabled(false);
        } else {
            getView().setPayEnabled(orderContextWrapper.getOrderContext().getCouponInfo().isSupportCoupon());
        }
    }

    //加载预支付信息
    private void loadPrePayInfo() {
        // Asks createOrder for the pre-pay context with no coupon, and rejects a null wrapper or a
        // null inner context with the net-error view. If coupon info exists, the first coupon
        // marked optimal is applied. With no coupon info but VIP info present, a no-coupon
        // calculation is run to price the VIP order. In every other case, including coupon info
        // with no optimal entry, the page is redrawn directly. None of these paths shows the
        // progress dialog.
        final DataCallback<IOTOrderContextWrapper> orderContextDataCallback = new DataCallback<IOTOrderContextWrapper>() {

            @Override
            public void onSuccess(IOTOrderContextWrapper orderContext) {
                if (getView() == null) {
                    return;
                }
                if (orderContext == null) {
                    ToastUtils.showToast("获取预支付信息失败，获取为空！请重试");
                    Log.i("PayAlbumPresenter", "PayAlbumPresenter,loadPrePayInfo( onDataSuccess: prepayinfo == null !!");
                    getView().showNetError();
                    return;
                }
                if (orderContext.getOrderContext() == null) {
                    ToastUtils.showToast("获取预支付的订单信息失败，获取为空！请重试");
                    Log.i("PayAlbumPresenter", "PayAlbumPresenter,loadPrePayInfo( onDataSuccess: prepayinfo.ordercontext == null !");
                    getView().showNetError();
                    return;
                }
                // Stored before any coupon work, because applyCoupon and refreshContent read the
                // context from this field.
                orderContextWrapper = orderContext;
                if (orderContextWrapper.getOrderContext().getCouponInfo() != null) {
                    for (IOTCouponInfo couponInfo : orderContextWrapper.getOrderContext().getCouponInfo().getPromoCodeList()) {
                        if (couponInfo.isOptimal()) {
                            applyCoupon(couponInfo, false);
                            return;
                        }
                    }
                } else if (orderContextWrapper.getOrderContext().getVipInfo() != null) {
                    applyCoupon(null, false);
                    return;
                }
                refreshContent(false);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (getView() == null) {
                    return;
                }
                getView().showNetError();
                ToastUtils.showToast("获取预支付信息失败，请重试！");
                Log.i("PayAlbumPresenter", "PayAlbumPresenter,loadPrePayInfo( onDataError: " + errorResponse.toDetailString());
            }
        };

        orderContextDataCallback.attach(this);
        getModel().createOrder(priceType, payTargetId, null, orderContextDataCallback.build());
    }

    //获取订单号
    private void prepareOrder(boolean showProgressDialog) {
        // Reuses a cached order that has not expired and goes straight to a new QR code. Otherwise
        // it requests a new order number and generates the QR code when the number arrives.
        if (orderResult == null || orderResult.isExpire()) {
            if (showProgressDialog) {
                getView().showProgressDialog("正在获取订单号并生成二维码...");
            }
            DataCallback<IOTPaidOrderResult> orderResultDataCallback = new DataCallback<IOTPaidOrderResult>() {
                @Override
                public void onSuccess(IOTPaidOrderResult paidOrderResult) {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideProgressDialog();
                    if (paidOrderResult == null) {
                        ToastUtils.showToast("获取订单号失败，请重试！");
                        getView().showNetError();
                        return;
                    }
                    orderResult = paidOrderResult;
                    // Stamped with the local clock when the order arrives.
                    orderResult.setCreateTime(System.currentTimeMillis());
                    //获取到订单号，申请二维码啦
                    generateQrCode();
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    if (getView() == null) {
                        return;
                    }
                    ToastUtils.showToast("获取订单号失败，请重试！");
                    getView().hideProgressDialog();
                    getView().showNetError();
                    Log.i("PayAlbumPresenter", "PayAlbumPresenter,getPlaceOrder onDataError: " + errorResponse.toDetailString());
                }
            };
            orderResultDataCallback.attach(this);
            //下单接口
            String totalPrice = this.priceType != 1 && this.priceType != 4 ?
                    String.valueOf(orderContextWrapper.getOrderContext().getTotalAmount()) :
                    orderContextWrapper.getOrderContext().getOrderItemList().get(0).getUnitPrice();
            getModel().payOrder(this.priceType, payTargetId, totalPrice, selectedCoupon, orderResultDataCallback.build());
        } else {
            generateQrCode();
        }
    }

    //申请二维码啦
    private void generateQrCode() {

        // Gets a payment URL for the cached order number, so orderResult must be non-null. The
        // 500x500 bitmap is built off the UI thread and then shown with the payable amount, after
        // which polling starts. cancelFlag is checked on both threads, so a cancel at any point
        // drops the result.
        DataCallback<String> applyQrDataCallback = new DataCallback<String>() {
            @Override
            public void onSuccess(final String codeUrl) {
                AsyncTaskUtil.execute(new UiBitmapTask<Bitmap>() {
                    @Override
                    public Bitmap doInIOThread() {
                        if (cancelFlag == 1) {
                            return null;
                        }
                        return QrCodeUtil.createQrCode(codeUrl, 500, 500);
                    }

                    @Override
                    public void doInUIThread(Bitmap qrBitmap) {
                        if (qrBitmap == null || cancelFlag == 1 || getView() == null) {
                            return;
                        }
                        getView().hideProgressDialog();
                        getView().showQrCode(qrBitmap, orderContextWrapper.getOrderContext().getPayAmountStr());
                        //正在进行轮询操作
                        retryCount = 0;
                        startCheckResult();
                    }
                });
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Unlike the other callbacks, this one does not check getView for null before
                // using it.
                ToastUtils.showLong("生成二维码失败");
                Log.i("PayAlbumPresenter", "PayAlbumPresenter,generateQrCode onDataError: " + errorResponse.toDetailString());
                getView().hideProgressDialog();
                getView().showLoading2();
            }
        };
        applyQrDataCallback.attach(this);

        getModel().submitVipOrder(orderResult.getXimaOrderNo(), selectedCoupon,
                orderContextWrapper.getOrderContext().getVipInfo(), applyQrDataCallback.build());
    }

    /**
     * Disposes any previous subscription first, so only one poll runs at a time. The interval's
     * first tick comes three seconds after subscribing.
     */
    private void startCheckResult() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        //失败重试策略，最多5次，3秒钟调一次接口
        io.reactivex.Observable.interval(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that cancelOrder and the callbacks below can stop this poll.
                        timerDisposable = d;
                    }

                    //按照每3秒钟的节奏来获取是否已经支付成功的结果
                    @Override
                    public void onNext(Long aLong) {
                        retryCount = 0;
                        if (getView() == null || cancelFlag == 1) {
                            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                                timerDisposable.dispose();
                            }
                            return;
                        }
                        // Expiry is checked before each status query. An expired order is replaced
                        // with a new one through prepareOrder, and that leads to a new QR code and
                        // a new poll, so this timer is stopped.
                        if (orderResult.isExpire()) {
                            ToastUtils.showLong("该二维码已过期，即将重新刷新");
                            prepareOrder(true);
                            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                                timerDisposable.dispose();
                            }
                            return;
                        }
                        //正常进入页面，开始轮询调接口查询是否支付成功
                        DataCallback<IOTPaidOrderDetailResult> paidOrderDetailResultDataCallback = new DataCallback<IOTPaidOrderDetailResult>() {
                            @Override
                            public void onSuccess(IOTPaidOrderDetailResult containerResult) {
                                // An empty detail result is ignored, and the next tick asks again.
                                if (ListUtils.isEmpty(containerResult)) {
                                    return;
                                }
                                if (getView() == null || cancelFlag == 1) {
                                    if (timerDisposable != null && !timerDisposable.isDisposed()) {
                                        timerDisposable.dispose();
                                    }
                                    return;
                                }
                                // Stops polling before handlePaySuccess, so later ticks cannot
                                // report success a second time.
                                if (containerResult.isPaid()) {//支付成功
                                    if (timerDisposable != null && !timerDisposable.isDisposed()) {
                                        timerDisposable.dispose();
                                    }
                                    handlePaySuccess();
                                    return;
                                }
                                // A cancelled order gets a new order number if it has also
                                // expired. Otherwise a new QR code is requested for the same order
                                // number.
                                if (containerResult.isCancelled()) {//支付失败
                                    if (orderResult.isExpire()) {
                                        orderResult = null;
                                        prepareOrder(true);
                                    } else {
                                        generateQrCode();
                                    }
                                }
                            }

                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                // Query errors are only logged; the timer keeps running and the
                                // next tick asks again.
                                Log.i("PayAlbumPresenter", "PayAlbumPresenter,onDataError: " + errorResponse.toDetailString());
                            }
                        };
                        paidOrderDetailResultDataCallback.attach(PayAlbumPresenter.this);

                        getModel().loadOrderDetail(orderResult.getXimaOrderNo(), paidOrderDetailResultDataCallback.build());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        Log.i("PayAlbumPresenter", "PayAlbumPresenter,onError: startCheckResult onerror");
                        if (cancelFlag != 0) {
                            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                                timerDisposable.dispose();
                            }
                            return;
                        }
                        if (retryCount < 4) {
                            startCheckResult();
                            retryCount++;
                        } else {
                            //轮询超时
                            generateQrCode();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * Hides the progress dialog and shows the after-payment message. An album that is not yet
     * subscribed is collected first, and a failed collect still leads to the same message. Needs
     * the album to be loaded.
     */
    private void handlePaySuccess() {
        if (album.isIsSubscribe()) {
            getView().hideProgressDialog();
            handleAfterPayJump();
        } else {
            DataCallback<PostResponse> postResponseDataCallback = new DataCallback<PostResponse>() {
                @Override
                public void onSuccess(PostResponse response) {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideProgressDialog();
                    handleAfterPayJump();
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideProgressDialog();
                    handleAfterPayJump();
                }
            };
            postResponseDataCallback.attach(this);
            albumCollectManager.collect(albumId, postResponseDataCallback.build());
        }
    }

    /**
     * The balance counts as enough only when it is present and strictly greater than the payable
     * amount. For example, a balance of "10" against a payment of "10" gives false.
     */
    private void showBalance() {
        boolean isBalanceEnough = orderContextWrapper.getOrderContext().getXiBalanceAmount() != null &&
                Float.valueOf(orderContextWrapper.getOrderContext().getXiBalanceAmount()) >
                        Float.valueOf(orderContextWrapper.getOrderContext().getPayAmountStr());
        getView().showPayResult(orderContextWrapper.getOrderContext().getXiBalanceAmount(), orderContextWrapper.getOrderContext().getPayAmountStr(), isBalanceEnough);
    }

    /**
     * Shows the coupon's value string followed by its unit when one is selected, or the app's
     * choose-coupon text when none is.
     */
    private void showCouponText() {
        if (selectedCoupon != null) {
            getView().showPrice(selectedCoupon.getShowValueStr() + selectedCoupon.getShowUnit());
        } else {
            getView().showPrice(context.getResources().getString(R.string.pay_choose_coupon));
        }
    }

    /**
     * HOME_PAGE and HISTORY_PAGE each get their own message through showOrderId; any other
     * payAlbumFrom shows nothing.
     */
    private void handleAfterPayJump() {
        switch (payAlbumFrom) {
            case HOME_PAGE:
                getView().showOrderId("自动跳转至专辑详情页面");
                break;
            case HISTORY_PAGE:
                getView().showOrderId("离开该页面");
                break;
        }
    }
}
