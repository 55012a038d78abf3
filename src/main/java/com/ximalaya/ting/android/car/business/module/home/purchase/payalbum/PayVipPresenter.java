/*
 * Drives the VIP purchase screen by loading VIP products and the user's auto-renew signing state,
 * then turning a chosen product into a QR code and polling until that purchase completes.
 * Auto-renew products go through loadQrCode and are polled with checkSignStatus; other products
 * first get an order and a best coupon from createVipOrder, then a priced QR code and order number
 * from calculateVipPrice, and are polled with checkOrderPaid. Polling reposts one shared retryTask
 * every three seconds, guarded by the shared requesting flag, until the payment or signing is
 * confirmed, the view is gone or the presenter is destroyed. Login and logout both reload
 * everything through loadData.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.payalbum;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.PayCouponChooseFragment;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.VipPurchaseModel;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.VipPurchasePresenter;
import com.ximalaya.ting.android.car.business.module.home.purchase.model.PayProductRepository;
import com.ximalaya.ting.android.car.business.module.home.purchase.model.ProductQrCode;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginStateListener;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.util.PlaySourceHolder;
import com.ximalaya.ting.android.car.framework.base.DataCallback;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContext;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContextWrapper;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderDetailResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPlaceOrderAndMakePaymentResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponPay;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTSignStatus;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTVipProducts;
import com.ximalaya.ting.android.car.util.DateUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

import java.lang.ref.SoftReference;
import java.util.List;

public class PayVipPresenter extends VipPurchasePresenter {
    private static final String TAG = "PayVipPresenter";
    /**
     * Delay in milliseconds between two polls of the order or signing status: 3 * 1000 = 3000 ms.
     */
    private static final long RETRY_INTERVAL = 3L * 1000;

    /**
     * Flag value compared against getIsSigned and getIsAutoRenew to mean yes.
     */
    private static final String Y = "y";
    /**
     * Discount type whose coupon rate is a percentage of the price; see formatDiscountedPrice.
     */
    private static final String RATE = "RATE";
    private static final String VALUE = "VALUE";
    /**
     * getDurationDays values that loadSignStatus maps onto the SIGN_* codes below; any other value
     * leaves signDurationType unchanged.
     */
    private static final String SIGN_TYPE_1_MONTH = "31";
    private static final String SIGN_TYPE_3_MONTH = "93";
    private static final String SIGN_TYPE_1_YEAR = "365";
    /**
     * Besides meaning not signed, SIGN_NONE is also passed to showCountdown as the item id when no
     * signing is active.
     */
    private static final int SIGN_NONE = 0;
    private static final int SIGN_1_MONTH = 1;
    private static final int SIGN_3_MONTH = 2;
    private static final int SIGN_1_YEAR = 3;

    private LoginManager userManager;
    private PayCouponChooseFragment couponFragment;
    /**
     * Last signing status returned by loadSignStatus; clearReferences needs its item id, channel
     * type id and sign order number, and does nothing while it is null.
     */
    private IOTSignStatus signStatus;
    /**
     * Product whose QR code is on screen; checkOrderPaid uses it to regenerate the code when an
     * order is cancelled, and the coupon picker uses it to reprice.
     */
    private IOTProduct selectedProduct;
    private IOTCouponInfo selectedCoupon;
    /**
     * Set to null by loadSignStatus once the user is already signed, which turns autoRenew off and
     * leaves only the non-renewing list to show.
     */
    private List<IOTProduct> autoRenewProducts;
    private List<IOTProduct> noAutoRenewProducts;
    /**
     * Set only by scheduleCheck to either checkSignStatus or checkOrderPaid; scheduleRetry reposts
     * this same task, so at most one kind of poll is pending at a time.
     */
    private Runnable retryTask;
    /**
     * Remaining VIP days at the time of the last loadData, or 0 while logged out; it is only
     * logged.
     */
    private long originVipExpireDays = 0;
    /**
     * 免密签约状态
     */
    private int signDurationType = SIGN_NONE;
    /**
     * 是否在请求
     */
    private boolean requesting = false;
    /**
     * 当前用户使用的优惠券
     */
    private IOTCouponPay couponPay = null;
    /**
     * 是否勾选签约购买
     */
    private boolean autoRenew = true;
    /**
     * 等待显示的二维码数据
     */
    private String pendingQrContent;
    /**
     * Filled together with pendingQrContent, and only while signDurationType is not SIGN_NONE.
     */
    private String pendingQrTitle;
    /**
     * 等待回调的订单号
     */
    private String orderNo = "";

    public PayVipPresenter() {
        userManager = ServiceLocator.get(LoginManager.class);
    }

    /**
     * Shows the renewing or non-renewing list, depending on the agreement checkbox. Clearing
     * couponPay makes attach a no-op until a new order supplies coupons again.
     */
    private void updateProductList() {
        if (getView() == null) {
            return;
        }
        List<IOTProduct> products = autoRenew ? autoRenewProducts : noAutoRenewProducts;
        getView().showProducts(products);
        couponPay = null;
    }

    /**
     * One poll of the order saved in orderNo. The requesting flag skips a call while an earlier
     * load is still pending, and every outcome except paid, cancelled or a missing view reposts
     * the task.
     */
    private void checkOrderPaid() {
        if (requesting) {
            return;
        }
        requesting = true;
        getModel().loadVipOrderDetail(orderNo, new ResultCallback<IOTPaidOrderDetailResult>() {
            @Override
            public void onSuccess(IOTPaidOrderDetailResult result) {
                requesting = false;
                if (getView() == null) {
                    cancelRetry();
                    return;
                }
                if (result == null) {
                    scheduleRetry();
                    return;
                }
                if (result.isPaid()) {
                    onPaymentSuccess();
                    // 会员购买成功后，刷新用户信息
                    userManager.login(null, null, false, null);
                    return;
                }
                if (result.isCancelled()) {
                    // 重新获取二维码
                    getModel().refreshOrder();
                    // Stops the current poll before regeneration; generateQrCode calls
                    // scheduleCheck(false) again once it has a new order number.
                    cancelRetry();
                    generateQrCode(selectedProduct, selectedCoupon);
                    return;
                }
                scheduleRetry();
            }

            @Override
            public void onError(ErrorResponse error) {
                requesting = false;
                scheduleRetry();
            }
        });
    }

    /**
     * Same polling pattern as checkOrderPaid, but it succeeds when the account reports isSigned
     * equal to "y", which is what scanning an auto-renew QR code is waiting for.
     */
    private void checkSignStatus() {
        if (requesting) {
            return;
        }
        requesting = true;
        getModel().loadSignStatus(new ResultCallback<IOTSignStatus>() {
            @Override
            public void onSuccess(IOTSignStatus status) {
                requesting = false;
                if (getView() == null) {
                    cancelRetry();
                    return;
                }
                if (status == null) {
                    scheduleRetry();
                    return;
                }
                if (TextUtils.equals(status.getIsSigned(), Y)) {
                    onPaymentSuccess();
                    // 会员购买成功后，刷新用户信息
                    userManager.login(null, null, false, null);
                    return;
                }
                scheduleRetry();
            }

            @Override
            public void onError(ErrorResponse error) {
                requesting = false;
                scheduleRetry();
            }
        });
    }

    /**
     * Re-enables paying and stops polling, but only while a view is attached; when no view is
     * attached, the callers already cancel on their own.
     */
    private void onPaymentSuccess() {
        if (getView() != null) {
            getView().setPayEnabled(true);
            cancelRetry();
        }
    }

    private void scheduleRetry() {
        ThreadUtils.postDelayed(retryTask, RETRY_INTERVAL);
    }

    /**
     * retryTask is null until the first scheduleCheck, so the removal is skipped then.
     */
    private void cancelRetry() {
        if (retryTask != null) {
            ThreadUtils.removeCallbacks(retryTask);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and removed in onDestroy, so a login change on any screen reloads this
        // one only while the presenter lives.
        userManager.addLoginStateListener(loginListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userManager.removeLoginStateListener(loginListener);
        // Stops any pending poll, so no load runs after the presenter is gone.
        cancelRetry();
    }

    private LoginStateListener loginListener = new LoginStateListener() {

        @Override
        public void onLogin(LoginInfoModel loginInfoModel) {
            // Both login and logout reload: a logged-in user gets products, and a logged-out user
            // gets the view's pay-success state from loadData.
            loadData();
        }

        @Override
        public void onLogout(LoginInfoModel loginInfoModel) {
            loadData();
        }

        @Override
        public void onUserChange(LoginInfoModel loginInfoModel, LoginInfoModel loginInfoModel1) {

        }

        @Override
        public void refreshLoginInfo(LoginInfoModel loginInfoModel) {

        }

    };

    @Override
    public void loadData() {
        // The remaining days come from the login info's VIP expiry time; only the logged-in branch
        // loads products, which in turn loads the signing status.
        if (userManager.isLogin()) {
            originVipExpireDays = DateUtils.getInstance().getRemainingDays(userManager.getLoginInfo().getVipExpiredAt());
            Log.i(TAG, "initData: originVipExpireDay: " + originVipExpireDays);
            loadVipProducts();
        } else {
            originVipExpireDays = 0;
            getView().showPaySuccess();
        }
    }

    @Override
    public boolean clearArguments() {
        // True only when the auto-renew product list is non-null and non-empty, which also means
        // the user is not already signed.
        return !ListUtils.isEmpty(autoRenewProducts);
    }

    /**
     * 解除免密签约
     */
    @Override
    public void clearReferences() {
        if (signStatus == null) {
            return;
        }
        // Sends the stored item id, channel type id and sign order number. A non-null reply counts
        // as success, and a null reply as failure.
        getModel().querySignStatus(String.valueOf(signStatus.getItemId()),
                String.valueOf(signStatus.getChannelTypeId()),
                signStatus.getSignOrderNo(), new ResultCallback<IOTSignStatus>() {
                    @Override
                    public void onSuccess(IOTSignStatus status) {
                        if (status == null) {
                            ToastUtils.showToast("解约失败，请稍后再试");
                            return;
                        }
                        ToastUtils.showToast("解约成功");
                        // 取消签约状态
                        signDurationType = SIGN_NONE;
                        getView().showCountdown(SIGN_NONE, false);
                        if (pendingQrContent != null && pendingQrTitle != null) {
                            showQrCode(pendingQrContent, pendingQrTitle);
                        }
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        Log.v(TAG, "unsign:" + error.getMessage());
                        ToastUtils.showToast(R.string.network_error_tip);
                    }
                });
    }

    /**
     * 加载签约状态
     */
    public void loadSignStatus() {
        // Runs after cacheProducts, so it can clear autoRenewProducts. For example, isSigned "y"
        // with durationDays "93" gives SIGN_3_MONTH, an empty auto-renew list, autoRenew false,
        // setLoading(false) and the non-renewing list.
        getModel().loadSignStatus(new ResultCallback<IOTSignStatus>() {
            @Override
            public void onSuccess(IOTSignStatus status) {
                if (status == null) {
                    return;
                }
                signStatus = status;
                if (TextUtils.equals(status.getIsSigned(), Y)) {
                    switch (status.getDurationDays()) {
                        case SIGN_TYPE_1_MONTH:
                            signDurationType = SIGN_1_MONTH;
                            break;
                        case SIGN_TYPE_3_MONTH:
                            signDurationType = SIGN_3_MONTH;
                            break;
                        case SIGN_TYPE_1_YEAR:
                            signDurationType = SIGN_1_YEAR;
                            break;
                    }
                    // 已签约，清空自动续费产品列表
                    autoRenewProducts = null;
                } else {
                    // 未签约
                    signDurationType = SIGN_NONE;
                }
                // The signing fields are updated before this check, so they stay current even when
                // no view is attached.
                if (getView() == null) {
                    return;
                }
                if (TextUtils.equals(status.getIsSigned(), Y)) {
                    getView().showCountdown(status.getItemId(), true);
                } else {
                    getView().showCountdown(SIGN_NONE, true);
                }
                // The checkbox state follows whether any renewing product is left, so a signed
                // user cannot stay on the auto-renew list.
                autoRenew = autoRenewProducts != null && !autoRenewProducts.isEmpty();
                getView().setLoading(autoRenewProducts != null && !autoRenewProducts.isEmpty());
                updateProductList();
            }

            @Override
            public void onError(ErrorResponse error) {
                ToastUtils.showToast(R.string.network_error_tip);
                // On failure, the cached lists are still shown, with whatever autoRenew value is
                // current.
                updateProductList();
            }
        });
    }

    /**
     * 加载产品列表
     */
    public void loadVipProducts() {
        // Errors are ignored here, and a null result leaves the old lists and signing state
        // untouched.
        getModel().loadVipProducts(new ResultCallback<IOTVipProducts>() {
            @Override
            public void onSuccess(IOTVipProducts products) {
                if (getView() == null) {
                    return;
                }
                if (products == null) {
                    return;
                }
                cacheProducts(products);
                // Loaded only after the lists are cached, because a signed status must be able to
                // clear the auto-renew list.
                loadSignStatus();
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        });
    }

    @Override
    public void setAgreementChecked(boolean checked) {
        autoRenew = checked;
        updateProductList();
    }

    @Override
    public void onCouponSelected(String promoCode) {
        // Only failure is reported; a successful placement changes no state here.
        getModel().placeVipOrder(promoCode, selectedCoupon, new ResultCallback<IOTPlaceOrderAndMakePaymentResult>() {
            @Override
            public void onSuccess(IOTPlaceOrderAndMakePaymentResult result) {

            }

            @Override
            public void onError(ErrorResponse error) {
                ToastUtils.showToast("支付失败");
                Log.e(TAG, "喜点支付失败, code : " + error.getStatus() + ",msg:" + error.getMessage());
            }
        });
    }

    /**
     * Replaces the polling target. The old task is removed before the field is reassigned, because
     * cancelRetry can only remove the task it still holds.
     */
    private void scheduleCheck(boolean signStatus) {
        cancelRetry();
        retryTask = signStatus ? this::checkSignStatus : this::checkOrderPaid;
        scheduleRetry();
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
    }

    @Override
    public VipPurchaseModel createModel() {
        return new PayProductRepository();
    }

    private void cacheProducts(IOTVipProducts products) {
        noAutoRenewProducts = products.getNoAutoRenewProductList();
        autoRenewProducts = products.getAutoRenewProductList();
    }

    /**
     * 点击会员产品
     *
     * @param product 被点击的产品
     */
    @Override
    public void selectProduct(IOTProduct product) {
        // Auto-renew products skip order creation and coupons. The price shown is the introductory
        // price when present, else the discounted price, while the QR description always uses the
        // discounted price.
        if (TextUtils.equals(product.getIsAutoRenew(), Y)) {
            String price = product.getIntroductoryPrice();
            if (TextUtils.isEmpty(price)) {
                price = product.getProductDiscountedPrice();
            }
            couponPay = null;
            if (getView() == null) {
                return;
            }
            getView().showCoupon(null, price, false);
            showQrCode(product.getProductItemId(), product.getProductDiscountedPrice());
        } else {
            // Non-renewing products first get an order context, which carries the total amount and
            // any usable coupons.
            getModel().createVipOrder(product.getProductItemId(), new ResultCallback<IOTOrderContextWrapper>() {
                @Override
                public void onSuccess(IOTOrderContextWrapper wrapper) {
                    if (wrapper == null) {
                        ToastUtils.showToast("服务器异常，请稍后再试");
                        return;
                    }
                    IOTOrderContext context = wrapper.getOrderContext();
                    if (context == null) {
                        ToastUtils.showToast("服务器异常，请稍后再试");
                        return;
                    }
                    if (getView() == null) {
                        return;
                    }
                    getView().showOrder(context);

                    IOTCouponPay coupon = context.getCouponInfo();
                    couponPay = coupon;
                    IOTCouponInfo selectedCoupon = null;
                    // Picks the first coupon marked optimal, else the first in the list; with no
                    // coupons the selection is null and the coupon is not forced.
                    if (coupon != null) {
                        List<IOTCouponInfo> list = coupon.getPromoCodeList();
                        if (!ListUtils.isEmpty(list)) {
                            selectedCoupon = list.get(0);
                            for (IOTCouponInfo info : list) {
                                if (info.isOptimal()) {
                                    selectedCoupon = info;
                                    break;
                                }
                            }
                        }
                    }

                    // The field must be set before formatDiscountedPrice runs, because that method
                    // reads selectedCoupon rather than a parameter.
                    PayVipPresenter.this.selectedCoupon = selectedCoupon;
                    updateOrderView(PayVipPresenter.this.selectedCoupon, product, formatDiscountedPrice(context.getTotalAmount()), PayVipPresenter.this.selectedCoupon != null ? true : false);
                }

                @Override
                public void onError(ErrorResponse error) {
                    Log.v(TAG, "checkPointAndGenerateQrCode:" + error.getMessage());
                    ToastUtils.showToast(R.string.network_error_tip);
                }
            });
        }
    }

    /**
     * Shows the coupon and price, records the product, then requests a priced QR code. A null
     * product stops before any request is made.
     */
    private void updateOrderView(IOTCouponInfo coupon, IOTProduct product, String price, boolean forceUseCoupon) {
        if (getView() == null) {
            return;
        }
        getView().showCoupon(coupon, price, forceUseCoupon);
        this.selectedProduct = product;
        if (this.selectedProduct == null) {
            return;
        }
        generateQrCode(product, coupon);
    }

    /**
     * The result carries both the bitmap and the order number. Polling only starts when a bitmap
     * came back, since a missing code means nothing can be paid.
     */
    private void generateQrCode(IOTProduct product, IOTCouponInfo coupon) {
        getModel().calculateVipPrice(product, coupon, new ResultCallback<ProductQrCode>() {
            @Override
            public void onSuccess(ProductQrCode result) {
                if (result == null) {
                    return;
                }
                if (getView() != null) {
                    getView().showQrCode(result.getBitmap());
                    if (result.getBitmap() != null) {
                        orderNo = result.getOrderNo();
                        scheduleCheck(false);
                    }
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                Log.v(TAG, "placeOrderAndGenerateQrCode:" + error.getMessage());
                ToastUtils.showToast(R.string.network_error_tip);
            }
        });
    }

    /**
     * 显示二维码
     *
     * @param content 产品 ID
     * @param desc    产品价格
     */
    public void showQrCode(String content, String desc) {
        // 已免密签约，显示免密签约流程
        if (signDurationType != SIGN_NONE) {
            getView().showStep(signDurationType);
            pendingQrContent = content;
            pendingQrTitle = desc;
            return;
        }

        getModel().loadQrCode(content, desc, new ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null || getView() == null) {
                    return;
                }
                getView().showQrCode(bitmap);
                // Polls the signing status rather than an order, because auto-renew purchases have
                // no order number here.
                scheduleCheck(true);

                pendingQrContent = null;
                pendingQrTitle = null;
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        });
    }

    @Override
    public void attach(FragmentManager manager) {
        // The coupon picker opens only after a non-renewing order has supplied coupons;
        // updateProductList and auto-renew selection clear couponPay.
        if (couponPay == null) {
            return;
        }
        // The fragment and its callback are built once and reused on later opens. The callback
        // keeps the chosen coupon and reprices from the product's discounted price string, then
        // regenerates the QR code.
        if (couponFragment == null) {
            DataCallback<IOTCouponInfo> callback = new DataCallback<IOTCouponInfo>() {
                @Override
                public void onSuccess(IOTCouponInfo coupon) {
                    selectedCoupon = coupon;
                    updateOrderView(selectedCoupon, selectedProduct,
                            formatDiscountedPrice(Float.parseFloat(selectedProduct.getProductDiscountedPrice())),
                            true);
                    if (couponFragment != null) {
                        couponFragment.dismiss();
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    ToastUtils.showToast(error.getMessage());
                }
            };
            callback.attach(this);
            SoftReference<ResultCallback<IOTCouponInfo>> reference = callback.toCallback();
            couponFragment = PayCouponChooseFragment.newInstance(couponPay, reference);
        }
        couponFragment.show(manager, null);
        // After showing the picker, its highlighted promo code is brought in line with
        // selectedCoupon, or cleared when no coupon is selected.
        if (selectedCoupon != null) {
            // update selection while coupon fragment has been created
            if (couponFragment.loadConstraintSets() == null ||
                    selectedCoupon.getPromoCode() != couponFragment.loadConstraintSets()) {
                couponFragment.selectPromoCode(selectedCoupon.getPromoCode());
            }
        } else {
            couponFragment.selectPromoCode(null);
        }
    }

    /**
     * Applies selectedCoupon to a base price. For example, 30 with a RATE coupon of 80 formats 30
     * * 80 / 100 = 24, and 30 with a VALUE coupon of 5 formats 25. A zero price or an unknown
     * discount type gives null.
     */
    private String formatDiscountedPrice(float price) {
        if (price == 0) {
            return null;
        }
        if (selectedCoupon == null) {
            return PlaySourceHolder.formatPrice(price);
        } else {
            String type = selectedCoupon.getDiscountType();
            switch (type) {
                case RATE:
                    return PlaySourceHolder.formatPrice(price * selectedCoupon.getCouponRate() / 100.0f);
                case VALUE:
                    return PlaySourceHolder.formatPrice(price - selectedCoupon.getCouponValue());
            }
            return null;
        }
    }
}
