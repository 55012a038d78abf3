/*
 * Runs the VIP purchase page from the presenter side. After login it loads the product lists and
 * then the user's sign status, and the agreement checkbox decides which list the view shows.
 * Choosing an auto-renew product asks for a sign-up QR bitmap directly, unless a plan is already
 * signed; in that case the item and price are parked until submitOrder succeeds. Choosing any
 * other product creates an order, picks a coupon and asks the model for a priced QR. A single
 * retryTask, guarded by the requesting flag, polls either the sign status or the order's paid
 * state every RETRY_INTERVAL, and stops on success, on a detached view, or in onDestroy.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.payalbum;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.VipPurchaseModelCompat;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.VipPurchasePresenterCompat;
import com.ximalaya.ting.android.car.business.module.home.purchase.model.PayProductRepositoryImpl;
import com.ximalaya.ting.android.car.business.module.home.purchase.model.ProductQrCode;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginListener;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.util.PlaySourceHolder;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContext;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContextWrapper;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPaidOrderDetailResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTPlaceOrderAndMakePaymentResult;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponPay;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTSignStatus;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTVipProducts;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;

import java.util.List;

/**
 * VIP purchase inside the purchase dialog (PayVipSubFragment), the same flow as PayVipPresenter
 * with the coupons chosen in the page: auto-renew products show a sign-up QR and poll the sign
 * status, other products get an order whose QR is polled every 3 s until the order is paid.
 */
public class VipPayPresenterImpl extends VipPurchasePresenterCompat {
    private static final String TAG = "VipPayPresenterImpl";
    /**
     * 3000 ms between polls. A poll is posted again only after the previous answer arrives, so at
     * most one poll request is out at a time.
     */
    private static final long RETRY_INTERVAL = 3L * 1000;
    /**
     * The flag value compared with getIsSigned and getIsAutoRenew through TextUtils.equals, so a
     * null flag counts as not "y".
     */
    private static final String Y = "y";
    /**
     * Passed to the view's showStep; SIGN_NONE means no signed plan blocks a new sign-up QR.
     */
    private static final int SIGN_NONE = 0;
    /**
     * Set when the signed plan's durationDays is "31".
     */
    private static final int SIGN_1_MONTH = 1;
    /**
     * Set when durationDays is "93".
     */
    private static final int SIGN_3_MONTH = 2;
    /**
     * Set when durationDays is "365".
     */
    private static final int SIGN_1_YEAR = 3;

    /**
     * Fetched once when the presenter is built; used for the login check in loadData and to read
     * the user's info again after payment.
     */
    private final LoginManager userManager = ServiceLocator.get(LoginManager.class);
    /**
     * Last status from loadSignStatus; submitOrder returns early while it is null.
     */
    private IOTSignStatus signStatus;
    /**
     * The product chosen last. Callbacks compare against it by reference to drop answers meant for
     * a product the user has already left.
     */
    private IOTProduct selectedProduct;
    private IOTCouponInfo selectedCoupon;
    /**
     * Coupon info of the current order; it is cleared for auto-renew products, so clearReferences
     * then hands the view a null list.
     */
    private IOTCouponPay couponPay;
    private List<IOTProduct> autoRenewProducts;
    private List<IOTProduct> noAutoRenewProducts;
    /**
     * The one poll runnable in the handler queue: scheduleCheck replaces it, scheduleRetry posts
     * it again, and cancelRetry removes it.
     */
    private Runnable retryTask;
    private int signDurationType = SIGN_NONE;
    /**
     * True while a poll request is out; a poll that runs during that time returns without posting
     * itself again.
     */
    private boolean requesting = false;
    /**
     * True shows autoRenewProducts, false the other list. It is set after the sign status loads
     * and again by the agreement checkbox.
     */
    private boolean autoRenew = true;
    /**
     * Item id and price of an auto-renew product held back while a plan is signed. submitOrder
     * replays them, and they are cleared once that QR is shown.
     */
    private String pendingQrContent;
    private String pendingQrTitle;
    /**
     * Order number from the last QR result; checkOrderPaid polls with it.
     */
    private String orderNo = "";

    public VipPayPresenterImpl() {
        // Login and logout both rebuild the page, because the product lists and the sign status
        // depend on the account.
        lifecycleObservers.add(new LoginListener() {
            @Override
            public void onLogin(LoginInfoModel loginInfo) {
                reload();
            }

            @Override
            public void onLogout(LoginInfoModel oldInfo) {
                reload();
            }
        });
    }

    private void reload() {
        // loadData calls the view at once, so the reload is skipped when no view is attached or it
        // can't take UI updates.
        if (isViewAttached() && getView().canUpdateUi()) {
            loadData();
        }
    }

    @Override
    public VipPurchaseModelCompat createModel() {
        return new PayProductRepositoryImpl();
    }

    @Override
    public void loadData() {
        getView().hideLoading();
        // Without a login no product is requested; the view shows the logged-out state instead.
        if (!userManager.isLogin()) {
            getView().showNotLogin();
            return;
        }
        getModel().loadVipProducts(new ResultCallback<IOTVipProducts>() {
            @Override
            public void onSuccess(IOTVipProducts products) {
                if (getView() == null || products == null) {
                    return;
                }
                noAutoRenewProducts = products.getNoAutoRenewProductList();
                autoRenewProducts = products.getAutoRenewProductList();
                // Sign status loads only after the products arrive, because it may drop
                // autoRenewProducts and decides which list is shown.
                loadSignStatus();
            }

            @Override
            public void onError(ErrorResponse error) {
                ToastUtils.showToast(R.string.network_error_tip);
            }
        });
    }

    /**
     * A signed user sees only the products without auto-renew, and the signed plan.
     */
    private void loadSignStatus() {
        getModel().loadSignStatus(new ResultCallback<IOTSignStatus>() {
            @Override
            public void onSuccess(IOTSignStatus status) {
                if (status == null || getView() == null) {
                    return;
                }
                signStatus = status;
                // Example: isSigned "y" with durationDays "93" sets SIGN_3_MONTH; any other day
                // count leaves signDurationType unchanged.
                if (TextUtils.equals(status.getIsSigned(), Y)) {
                    switch (status.getDurationDays()) {
                        case "31":
                            signDurationType = SIGN_1_MONTH;
                            break;
                        case "93":
                            signDurationType = SIGN_3_MONTH;
                            break;
                        case "365":
                            signDurationType = SIGN_1_YEAR;
                            break;
                    }
                    // A signed user can't sign up again, so the auto-renew list is dropped; this
                    // also makes clearArguments return false below.
                    autoRenewProducts = null;
                    getView().showCountdown(status.getItemId(), true);
                } else {
                    signDurationType = SIGN_NONE;
                    getView().showCountdown(SIGN_NONE, true);
                }
                // Read after the null-out above, so a signed user, or one with no auto-renew
                // products, lands on the list without auto-renew.
                autoRenew = clearArguments();
                getView().setLoading(autoRenew);
                updateProductList();
            }

            @Override
            public void onError(ErrorResponse error) {
                ToastUtils.showToast(R.string.network_error_tip);
                // On error the lists from loadData are still shown, using the current autoRenew
                // value.
                updateProductList();
            }
        });
    }

    private void updateProductList() {
        if (getView() == null) {
            return;
        }
        // Either list may be null; it is passed to the view as it is.
        getView().showProducts(autoRenew ? autoRenewProducts : noAutoRenewProducts);
    }

    /**
     * True while there are auto-renew products to offer.
     */
    @Override
    public boolean clearArguments() {
        return !ListUtils.isEmpty(autoRenewProducts);
    }

    /**
     * Opens the coupon list of the current order in the page.
     */
    @Override
    public void clearReferences() {
        getView().showCouponList(couponPay == null ? null : couponPay.getPromoCodeList(), selectedCoupon, false);
    }

    @Override
    public void setAgreementChecked(boolean checked) {
        autoRenew = checked;
        updateProductList();
    }

    @Override
    public void selectProduct(IOTProduct product) {
        selectedProduct = product;
        // Auto-renew products skip order creation. The view gets the introductory price, or the
        // discounted price when that is empty, with no coupon, and the QR is asked for with the
        // discounted price.
        if (TextUtils.equals(product.getIsAutoRenew(), Y)) {
            String price = product.getIntroductoryPrice();
            if (TextUtils.isEmpty(price)) {
                price = product.getProductDiscountedPrice();
            }
            couponPay = null;
            getView().showCoupon(null, price, false);
            showQrCode(product.getProductItemId(), product.getProductDiscountedPrice());
            return;
        }
        getModel().createVipOrder(product.getProductItemId(), new ResultCallback<IOTOrderContextWrapper>() {
            @Override
            public void onSuccess(IOTOrderContextWrapper wrapper) {
                IOTOrderContext context = wrapper == null ? null : wrapper.getOrderContext();
                if (context == null) {
                    ToastUtils.showToast("服务器异常，请稍后再试");
                    return;
                }
                // The null-context toast comes first, so it shows even for a stale answer. After
                // that, an answer for a product the user has already switched away from is
                // dropped.
                if (getView() == null || selectedProduct != product) {
                    return;
                }
                getView().showOrder(context);
                couponPay = context.getCouponInfo();
                // The coupon marked optimal, else the first one.
                IOTCouponInfo best = null;
                // Example: coupons A, B (optimal), C gives B; A and C with none optimal gives A;
                // an empty or missing list leaves null.
                if (couponPay != null && !ListUtils.isEmpty(couponPay.getPromoCodeList())) {
                    best = couponPay.getPromoCodeList().get(0);
                    for (IOTCouponInfo info : couponPay.getPromoCodeList()) {
                        if (info.isOptimal()) {
                            best = info;
                            break;
                        }
                    }
                }
                selectedCoupon = best;
                // The first price shown is the order's total amount with the chosen coupon
                // applied.
                updateOrderView(formatDiscountedPrice(context.getTotalAmount()));
            }

            @Override
            public void onError(ErrorResponse error) {
                Log.v(TAG, "createVipOrder:" + error.getMessage());
                ToastUtils.showToast(R.string.network_error_tip);
            }
        });
    }

    @Override
    public void selectCoupon(IOTCouponInfo coupon) {
        if (selectedProduct == null) {
            return;
        }
        selectedCoupon = coupon;
        // On a coupon change the price is worked out from the product's discounted price string,
        // not from the order total.
        updateOrderView(formatDiscountedPrice(Float.parseFloat(selectedProduct.getProductDiscountedPrice())));
    }

    private void updateOrderView(String price) {
        // Tells the view whether there is a coupon list the user can open.
        boolean hasCoupon = couponPay != null && !ListUtils.isEmpty(couponPay.getPromoCodeList());
        getView().showCoupon(selectedCoupon, price, hasCoupon);
        // Each price update also asks for a new QR, and that restarts the order poll.
        generateQrCode(selectedProduct, selectedCoupon);
    }

    /**
     * Points payment of the product with the chosen coupon.
     */
    @Override
    public void onCouponSelected(String productId) {
        // Sends the coupon kept by selectProduct or selectCoupon; only a failure reaches the user,
        // as a toast.
        getModel().placeVipOrder(productId, selectedCoupon, new ResultCallback<IOTPlaceOrderAndMakePaymentResult>() {
            @Override
            public void onSuccess(IOTPlaceOrderAndMakePaymentResult result) {
            }

            @Override
            public void onError(ErrorResponse error) {
                ToastUtils.showToast("支付失败");
            }
        });
    }

    /**
     * Ends the signed auto-renew plan; the sign-up QR asked for before is then shown.
     */
    @Override
    public void submitOrder() {
        if (signStatus == null) {
            return;
        }
        // Sends the stored status's item id and channel type id as strings, together with its sign
        // order number.
        getModel().querySignStatus(String.valueOf(signStatus.getItemId()), String.valueOf(signStatus.getChannelTypeId()),
                signStatus.getSignOrderNo(), new ResultCallback<IOTSignStatus>() {
                    @Override
                    public void onSuccess(IOTSignStatus status) {
                        if (status == null) {
                            ToastUtils.showToast("解约失败，请稍后再试");
                            return;
                        }
                        ToastUtils.showToast("解约成功");
                        // Reset before the view check, so later auto-renew choices go straight to
                        // the QR even if the view is already gone.
                        signDurationType = SIGN_NONE;
                        if (getView() == null) {
                            return;
                        }
                        getView().showCountdown(SIGN_NONE, false);
                        // Replays the auto-renew product that showQrCode parked while the plan was
                        // still signed.
                        if (pendingQrContent != null && pendingQrTitle != null) {
                            showQrCode(pendingQrContent, pendingQrTitle);
                        }
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        ToastUtils.showToast(R.string.network_error_tip);
                    }
                });
    }

    private void generateQrCode(IOTProduct product, IOTCouponInfo coupon) {
        getModel().calculateVipPrice(product, coupon, new ResultCallback<ProductQrCode>() {
            @Override
            public void onSuccess(ProductQrCode result) {
                // Drops the QR if the product changed while it was being made.
                if (result == null || getView() == null || selectedProduct != product) {
                    return;
                }
                getView().showQrCode(result.getBitmap());
                // A null bitmap still reaches the view but starts no poll.
                if (result.getBitmap() != null) {
                    orderNo = result.getOrderNo();
                    scheduleCheck(false);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                ToastUtils.showToast(R.string.network_error_tip);
            }
        });
    }

    /**
     * While a plan is signed, the user is asked to end it first.
     */
    private void showQrCode(String productItemId, String price) {
        // In place of a QR, the view is told which plan to end, through its SIGN_ constant.
        if (signDurationType != SIGN_NONE) {
            getView().showStep(signDurationType);
            pendingQrContent = productItemId;
            pendingQrTitle = price;
            return;
        }
        getModel().loadQrCode(productItemId, price, new ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null || getView() == null) {
                    return;
                }
                getView().showQrCode(bitmap);
                // An auto-renew QR is checked by polling the sign status, not an order.
                scheduleCheck(true);
                pendingQrContent = null;
                pendingQrTitle = null;
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        });
    }

    private void scheduleCheck(boolean signStatus) {
        // Removes any earlier poll, so switching products leaves only one task in the queue.
        cancelRetry();
        retryTask = signStatus ? this::checkSignStatus : this::checkOrderPaid;
        ThreadUtils.postDelayed(retryTask, RETRY_INTERVAL);
    }

    private void scheduleRetry() {
        // Posts the task set by the last scheduleCheck again, with the same delay.
        ThreadUtils.postDelayed(retryTask, RETRY_INTERVAL);
    }

    private void cancelRetry() {
        if (retryTask != null) {
            ThreadUtils.removeCallbacks(retryTask);
        }
    }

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
                } else if (result != null && result.isPaid()) {
                    onPaymentSuccess();
                } else if (result != null && result.isCancelled()) {
                    getModel().refreshOrder();
                    cancelRetry();
                    generateQrCode(selectedProduct, selectedCoupon);
                } else {
                    scheduleRetry();
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                requesting = false;
                scheduleRetry();
            }
        });
    }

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
                } else if (status != null && TextUtils.equals(status.getIsSigned(), Y)) {
                    onPaymentSuccess();
                } else {
                    scheduleRetry();
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                requesting = false;
                scheduleRetry();
            }
        });
    }

    /**
     * The user's info is read again, since the VIP state changed.
     */
    private void onPaymentSuccess() {
        // Polling stops first, so no later check fires after the pay button is enabled.
        cancelRetry();
        getView().setPayEnabled(true);
        userManager.login(null, null, false, null);
    }

    /**
     * The price after the chosen coupon: a RATE coupon is a percentage, a VALUE coupon is taken off.
     */
    private String formatDiscountedPrice(float price) {
        // A zero price gives null, so the view gets no price text.
        if (price == 0) {
            return null;
        }
        if (selectedCoupon == null) {
            return PlaySourceHolder.formatPrice(price);
        }
        switch (selectedCoupon.getDiscountType()) {
            case "RATE":
                // Example: price 30 with coupon rate 80 gives 30 * 80 / 100 = 24.
                return PlaySourceHolder.formatPrice(price * selectedCoupon.getCouponRate() / 100.0f);
            case "VALUE":
                // Example: price 30 with coupon value 5 gives 25.
                return PlaySourceHolder.formatPrice(price - selectedCoupon.getCouponValue());
            default:
                // Any other discount type gives null.
                return null;
        }
    }

    @Override
    public void onDestroy() {
        // The pending poll is removed before teardown, so it can't fire after the presenter is
        // destroyed.
        cancelRetry();
        super.onDestroy();
    }
}
