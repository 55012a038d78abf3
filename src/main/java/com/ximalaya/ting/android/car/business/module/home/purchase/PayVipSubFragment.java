/*
 * Runs the VIP purchase page: it shows a horizontal list of product cards, lets the user pick
 * QR-code payment or point payment, shows coupons and an auto-renew switch, and then shows a
 * success panel. Control starts in initUi, which looks up the views, wires the listeners and shows
 * the loading text. After that the presenter drives the page through showProducts, showCountdown,
 * showQrCode, showCoupon, showOrder, showCouponList and setPayEnabled. Picking a card goes through
 * showProductInfo. It either shows the signed-plan panel or hands the product to the presenter's
 * selectProduct. Once setPayEnabled(true) sets paid, every user interaction is ignored. On
 * rotation the views are rebound, and the card adapter and state fields are kept.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.adapter.ChooseAlbumCouponAdapter;
import com.ximalaya.ting.android.car.business.module.home.purchase.adapter.PayVipCardSubAdapter;
import com.ximalaya.ting.android.car.business.module.home.purchase.payalbum.VipPayPresenterImpl;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.VipPurchasePresenterCompat;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.VipPurchaseViewCompat;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle1;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle2;
import com.ximalaya.ting.android.car.carbusiness.module.pay.PayVipCallback;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.carbusiness.utils.PayUtils;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContext;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.CarImageView;
import com.ximalaya.ting.android.car.view.IconTextView;
import com.ximalaya.ting.android.car.view.dialog.QrCodeDialog;
import com.ximalaya.ting.android.car.xmtrace.TraceHelper;
import com.ximalaya.ting.android.ecarx.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Serves as the presenter's view and as the single click listener for every tappable view found in
 * initViews.
 */
public class PayVipSubFragment extends CommonCarFragment<VipPurchasePresenterCompat> implements
        VipPurchaseViewCompat, View.OnClickListener {


    /**
     * The last order passed to showOrder. It stays null until then, and while it is null
     * refreshPayButton and the price update in showCoupon do nothing.
     */
    private IOTOrderContext orderContext;
    /**
     * Set only by refreshPayButton from the balance check. A tap on the pay button is ignored
     * while it is false, including before any order has arrived.
     */
    private boolean canPay = false;
    /**
     * Set to true by setPayEnabled(true) and never reset here. switchPayMode, card clicks and
     * onClick all return early once it is true.
     */
    private boolean paid = false;
    private PayVipCardSubAdapter cardAdapter;
    private RecyclerView productList;
    private RecyclerView couponList;
    private CarImageView qrCodeView;
    private Group signedGroup;
    private TextView signedContentText;
    private IconTextView successIcon;
    private TextView priceLabel;
    private TextView payWarningText;
    private View couponSelector;
    private View autoRenewSelector;
    private TextView couponNameText;
    private IconTextView couponArrow;
    private Group thirdGroup;
    private Group successGroup;
    private Group pointGroup;
    private Group autoRenewSelectGroup;
    private Group autoRenewGroup;
    private TextView pointText;
    private TextView payText;
    private TextView priceText;
    private ImageView scanPayIndicator;
    private ImageView xidianPayIndicator;
    private TextView scanPayTab;
    private TextView xidianPayTab;
    private TextView loginText;
    private TextView discountText;
    private TextView loadingText;
    /**
     * Built on the first showPayWarningDialog call and reused for every later one.
     */
    private NormalDialogStyle2 vipWarningDialog;
    private PayVipCallback payListener;
    /**
     * Held weakly, so tapping the small QR image opens the enlarged dialog only while the bitmap
     * is still reachable.
     */
    private WeakReference<Bitmap> qrCodeBitmap;
    /**
     * Created on the first showQrCode call and closed when payment succeeds.
     */
    private QrCodeDialog qrCodeDialog;


    /**
     * 支付方式，默认0：扫码支付 1：点数支付
     */
    private int payMode = 0;

    /**
     * Flipped by the auto-renew selector and forced to false by setLoading(false). Together with
     * payMode == 0 it sets the presenter's agreement flag.
     */
    private boolean autoRenew = true;
    private IconTextView autoRenewMark;

    /**
     * Looks up the PayVipCallback once when the fragment is created. setPayEnabled(true) later
     * calls it.
     */
    public PayVipSubFragment() {
        payListener =
                ServiceLocator.get(PayVipCallback.class);
    }


    /**
     * Applies a pay mode to the tab indicators, the tab text colours and the panel groups.
     * Landscape marks the active tab with a drawable on its indicator image, and portrait marks it
     * with a background colour.
     */
    private void switchPayMode(int mode) {
        // After payment the tabs stay frozen, so the success panel cannot be replaced by a payment
        // panel.
        if (paid) {
            return;
        }
        payMode = mode;
        if (payMode == 0) {
            successGroup.setVisibility(View.INVISIBLE);
            thirdGroup.setVisibility(View.VISIBLE);
            pointGroup.setVisibility(View.INVISIBLE);
            // Whether the auto-renew selector appears in QR mode depends only on the boolean the
            // presenter's clearArguments() returns.
            autoRenewSelectGroup.setVisibility(getPresenter().clearArguments() ? View.VISIBLE : View.INVISIBLE);
            if (DeviceUtils.isLandscape()) {
                scanPayIndicator.setImageDrawable(DimenUtils.getDrawable(R.drawable.my_side_bar_light));
                xidianPayIndicator.setImageDrawable(null);
            } else {
                scanPayIndicator.setBackgroundColor(DimenUtils.getColor(R.color.color_ea5c4a));
                xidianPayIndicator.setBackgroundColor(DimenUtils.getColor(R.color.transparent));
            }
            scanPayTab.setTextColor(DimenUtils.getColor(R.color.white));
            xidianPayTab.setTextColor(DimenUtils.getColor(R.color.white_sixty));
        } else {
            // In point mode the QR image and the signed panel are hidden as well. showQrCode also
            // checks payMode, so a QR image that arrives later stays hidden.
            signedGroup.setVisibility(View.GONE);
            thirdGroup.setVisibility(View.INVISIBLE);
            qrCodeView.setVisibility(View.INVISIBLE);
            pointGroup.setVisibility(View.VISIBLE);
            autoRenewSelectGroup.setVisibility(View.INVISIBLE);
            if (DeviceUtils.isLandscape()) {
                scanPayIndicator.setImageDrawable(null);
                xidianPayIndicator.setImageDrawable(DimenUtils.getDrawable(R.drawable.my_side_bar_light));
            } else {
                scanPayIndicator.setBackgroundColor(DimenUtils.getColor(R.color.transparent));
                xidianPayIndicator.setBackgroundColor(DimenUtils.getColor(R.color.color_ea5c4a));
            }
            scanPayTab.setTextColor(DimenUtils.getColor(R.color.white_sixty));
            xidianPayTab.setTextColor(DimenUtils.getColor(R.color.white));
        }
        // The flag is true only in QR mode with autoRenew on. For example, mode 0 with autoRenew
        // true sends true, and mode 1 always sends false.
        getPresenter().setAgreementChecked(payMode == 0 && autoRenew);
    }

    /**
     * Recomputes canPay from PayUtils.isBalanceEnough(orderContext) and restyles the pay button.
     * Enough balance gives white text, the red background and "一键购买". Otherwise the button gets
     * dimmed text, "余额不足", and is made unclickable.
     */
    private void refreshPayButton() {
        if (orderContext == null) {
            return;
        }
        canPay = PayUtils.isBalanceEnough(orderContext);
        payText.setTextColor(canPay ? DimenUtils.getColor(R.color.white) : DimenUtils.getColor(R.color.white_forty));
        payText.setBackgroundResource(canPay ? R.drawable.bg_ea5c4a_radius_4 : R.drawable.bg_btn_white_ten_radius_4);
        payText.setText(canPay ? "一键购买" : "余额不足");
        payText.setClickable(canPay);
    }

    /**
     * Installs the card click handler and then reapplies the current payMode. This restores the
     * tab styling on a freshly inflated layout after rotation.
     */
    private void initListeners() {
        cardAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (paid) {
                return;
            }
            // The card is marked as selected before the null check, so a null item still moves the
            // highlight but shows no product info.
            cardAdapter.setSelectedPosition(position);
            IOTProduct product = cardAdapter.getItem(position);
            if (product == null) {
                return;
            }
            showProductInfo(product);
        });
        // Uses view fields set by initViews, so initViews must run before this method. Both initUi
        // and onConfigurationChanged keep that order.
        switchPayMode(payMode);
    }

    /**
     * Passes an empty argument Bundle; the page takes no arguments.
     */
    public static PayVipSubFragment newInstance() {
        Bundle args = new Bundle();
        PayVipSubFragment fragment = new PayVipSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        // The landscape and portrait layouts must both contain every id that initViews looks up,
        // because the lookups are not conditional.
        return DeviceUtils.isLandscape() ? R.layout.fra_sub_pay_vip : R.layout.fra_sub_pay_vip_v;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The order matters: views first, then listeners, which touch those views through
        // switchPayMode. The loading text stays visible until the presenter calls hideLoading.
        super.initUi(savedInstanceState);
        setPageTitle("购买VIP");
        initViews();
        initListeners();
        showLoading();
    }

    public void showLoading() {
        loadingText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingText.setVisibility(View.GONE);
    }

    @Override
    public boolean initWhenRotate() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebinds every view field from the new layout and reattaches the kept card adapter.
        // Fields such as payMode, autoRenew, paid and orderContext carry over unchanged.
        // showLoading is not called again here.
        super.onConfigurationChanged(newConfig);
        setPageTitle("购买VIP");
        initViews();
        initListeners();
        reloadLayout();
    }

    private void reloadLayout() {
    }

    @Override
    public String returnLogicPageTitle() {
        return "Vip购买页面";
    }

    /**
     * Chooses which card to select. QR mode uses the adapter's selected item index, and point mode
     * always uses the first card. A negative index is clamped to 0, and an index past the end
     * returns without selecting anything. For example, index -1 with 3 cards selects card 0, and
     * an empty list returns at once because 0 >= 0.
     */
    private void selectDefaultItem() {
        int position = -1;
        if (payMode == 0) {
            position = cardAdapter.getSelectedItemIndex();
        } else {
            position = 0;
        }
        if (position < 0) {
            position = 0;
        }
        if (position >= cardAdapter.getData().size()) {
            return;
        }
        cardAdapter.setSelectedPosition(position);
        // Scrolls the horizontal list so the chosen card is on screen before its info is shown.
        productList.scrollToPosition(position);
        IOTProduct product = cardAdapter.getData().get(position);
        showProductInfo(product);
    }

    private void initViews() {
        // Looks up all the views and registers this fragment as their click listener. It runs
        // again on every rotation, because the views come from a new layout.
        qrCodeView = findViewById(R.id.iv_code);
        signedGroup = findViewById(R.id.group_signed);
        signedContentText = findViewById(R.id.tv_signed_content);
        successIcon = findViewById(R.id.ic_success);
        loginText = findViewById(R.id.tv_login);
        TextView descView = findViewById(R.id.tv_des);
        productList = findViewById(R.id.rv_list);
        couponList = findViewById(R.id.coupon_list);
        TextView successView = findViewById(R.id.tv_success);
        priceLabel = findViewById(R.id.tv_price_label);
        payWarningText = findViewById(R.id.tv_pay_warming);
        couponSelector = findViewById(R.id.v_select_coupon);
        couponNameText = findViewById(R.id.tv_coupon_name);
        thirdGroup = findViewById(R.id.group_third);
        successGroup = findViewById(R.id.group_success);
        pointGroup = findViewById(R.id.group_point);
        TextView needPayView = findViewById(R.id.tv_need_pay);
        pointText = findViewById(R.id.tv_point);
        payText = findViewById(R.id.tv_pay);
        priceText = findViewById(R.id.tv_price);
        couponArrow = findViewById(R.id.tv_coupon_arrow);
        autoRenewSelector = findViewById(R.id.v_select_auto_renew);
        autoRenewMark = findViewById(R.id.tv_mark_auto_renew);
        autoRenewSelectGroup = findViewById(R.id.g_select_auto_renew);
        autoRenewGroup = findViewById(R.id.group_auto_renew);
        scanPayIndicator = findViewById(R.id.indicator_scan_pay);
        xidianPayIndicator = findViewById(R.id.indicator_xidian_pay);
        scanPayTab = findViewById(R.id.tab_scan_pay);
        xidianPayTab = findViewById(R.id.tab_xidian_pay);
        discountText = findViewById(R.id.tv_discount);
        loadingText = findViewById(R.id.tv_loading);

        // Must come after the autoRenewMark lookup, because it writes into that view.
        refreshAutoRenewText();
        qrCodeView.radius(DimenUtils.getPixelSize(R.dimen.size_4px));
        autoRenewSelector.setOnClickListener(this);
        loginText.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        payWarningText.setOnClickListener(this);
        couponSelector.setOnClickListener(this);
        payText.setOnClickListener(this);
        scanPayIndicator.setOnClickListener(this);
        xidianPayIndicator.setOnClickListener(this);
        scanPayTab.setOnClickListener(this);
        xidianPayTab.setOnClickListener(this);
        // The warning icon and the warning text both open the same purchase-notice dialog.
        findViewById(R.id.tv_mark_pay_warming).setOnClickListener(this);

        // Each rebuild gets a new layout manager, because a layout manager can belong to only one
        // RecyclerView.
        productList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        if (cardAdapter == null) { //首次创建时adapter为null，横竖屏切换时复用已有adapter
            cardAdapter = new PayVipCardSubAdapter(null);
        }
        productList.setAdapter(cardAdapter);
        // A horizontal grid with span count 2 lays the coupons out in two rows that scroll
        // sideways. Its adapter is set only in showCouponList.
        couponList.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
    }

    private void refreshAutoRenewText() {
        // Picks the subscribed or unsubscribed icon string from the current autoRenew value.
        autoRenewMark.setText(autoRenew ? R.string.car_icon_subscribe_service : R.string.car_icon_unsubscribe_service);
    }

    /**
     * Builds the notice dialog only on the first call, left-aligns its long content text, and
     * shows it.
     */
    private void showPayWarningDialog() {
        if (vipWarningDialog == null) {
            NormalDialogStyle2 normalDialogStyle2 = new NormalDialogStyle2(getCActivity());
            normalDialogStyle2.setTitle("【VIP购买须知】");
            normalDialogStyle2.setContentWithGravity(DimenUtils.getString(R.string.str_pay_vip_warming), Gravity.START);
            normalDialogStyle2.setConfirmText("我知道了", "vip购买须知弹框-我知道了");
            vipWarningDialog = normalDialogStyle2;
        }
        vipWarningDialog.show();
    }

    @Override
    public void onClick(View v) {
        // After payment every tap is ignored, including the login prompt.
        if (paid) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_code:
                // If the weak reference has been cleared, or no QR code has arrived yet, the tap
                // does nothing.
                if (qrCodeBitmap != null && qrCodeBitmap.get() != null) {
                    qrCodeDialog.show(qrCodeBitmap.get());
                }
                break;

            // The indicator and the tab text of each pay mode lead to the same mode, so either one
            // can be tapped.
            case R.id.indicator_scan_pay:
            case R.id.tab_scan_pay:
                TraceHelper.trace(19588, "dialogClick");
                switchPayMode(0);
                break;
            case R.id.indicator_xidian_pay:
            case R.id.tab_xidian_pay:
                TraceHelper.trace(19589, "dialogClick");
                switchPayMode(1);
                break;
            case R.id.tv_mark_pay_warming:
            case R.id.tv_pay_warming:
                TraceHelper.trace(19586, "dialogClick");
                showPayWarningDialog();
                TraceBuilder clickEvent = StatEvents.createClickEvent();
                clickEvent.setPage("payVipPage");
                clickEvent.setItem("payWarmingIcon");
                clickEvent.send();
                break;
            case R.id.v_select_coupon:
                TraceHelper.trace(19584, "dialogClick");
                // The coupon selector works as a toggle. If the coupon list is open, it closes the
                // list, brings back the product list and resets the arrow. If it is closed, it
                // calls the presenter's clearReferences(). The list then opens only when the
                // presenter responds with showCouponList.
                if (couponList.getVisibility() == View.VISIBLE) {
                    couponList.setVisibility(View.GONE);
                    productList.setVisibility(View.VISIBLE);
                    couponArrow.setRotation(0);
                } else {
                    getPresenter().clearReferences();
                }
                break;
            case R.id.v_select_auto_renew:
                TraceHelper.trace(19702, "dialogClick");
                // Flips autoRenew, updates its icon, and re-sends the agreement flag, which stays
                // false in point mode.
                autoRenew = !autoRenew;
                refreshAutoRenewText();
                getPresenter().setAgreementChecked(payMode == 0 && autoRenew);
                break;
            case R.id.tv_pay:
                // canPay is still false until showOrder delivers an order that passes the balance
                // check, so an early tap does nothing.
                if (!canPay) {
                    return;
                }
                // Sends the selected card's product id to the presenter's onCouponSelected.
                getPresenter().onCouponSelected(cardAdapter.getSelectedProductId());
                break;
            case R.id.tv_login:
                // Switches to the mine tab and then posts the current paid state to
                // PayDialogFragment.
                FragmentUtils.showMineTab();
                PayDialogFragment.postPayResult(paid);
                break;

            default:
                break;
        }
    }


    @Override
    protected VipPurchasePresenterCompat createPresenter() {
        // Every presenter call in this class goes to a VipPayPresenterImpl.
        return new VipPayPresenterImpl();
    }

    /**
     * Compares the product's item id with the adapter's selected item id turned into a string. A
     * match shows the signed-plan panel: the plan name comes from durationDays, and the coupon row
     * is reset. Otherwise the product goes to the presenter. For example, after
     * showCountdown(1002, …), a product with item id "1002" takes the signed branch.
     */
    private void showProductInfo(IOTProduct product) {
        // Hidden first; showCoupon shows it again only when the QR panel is visible and a coupon
        // applies.
        discountText.setVisibility(View.GONE);
        //连续包item
        if (TextUtils.equals(product.getProductItemId(), String.valueOf(cardAdapter.getSelectedItemId()))) {
            qrCodeView.setVisibility(View.INVISIBLE);
            priceText.setText("");
            signedGroup.setVisibility(View.VISIBLE);
            // In point mode thirdGroup is already hidden by switchPayMode, so only QR mode needs
            // it hidden here.
            if (payMode == 0) {
                thirdGroup.setVisibility(View.INVISIBLE);
            }
            String name = "";
            // Durations of 31, 93 and 365 days get the monthly, quarterly and yearly plan names.
            // Any other value leaves the signed text empty.
            switch (product.getDurationDays()) {
                case "31":
                    name = "会员连续包月计划";
                    break;
                case "93":
                    name = "会员连续包季计划";
                    break;
                case "365":
                    name = "会员连续包年计划";
                    break;
                default:
                    break;
            }
            TraceHelper.trace(19703, "dialogClick", "goodId",
                    String.valueOf(product.getProductItemId()));
            signedContentText.setText(name);
            // Passing hasCoupon false puts the "no coupon" text and the default price label on the
            // coupon row for the signed plan.
            showCoupon(null, null, false);
        } else {
            if (payMode == 0) {
                // In QR mode, a product whose isAutoRenew is "y" shows the auto-renew panel
                // instead of the QR panel.
                if (TextUtils.equals(product.getIsAutoRenew(), "y")) {
                    TraceHelper.trace(19703, "dialogClick", "goodId",
                            String.valueOf(product.getProductItemId()));
                    autoRenewGroup.setVisibility(View.VISIBLE);
                    thirdGroup.setVisibility(View.INVISIBLE);
                } else {
                    autoRenewGroup.setVisibility(View.INVISIBLE);
                    thirdGroup.setVisibility(View.VISIBLE);
                }
            } else {
                // In point mode only the auto-renew panel is hidden. Whether thirdGroup shows is
                // left to switchPayMode.
                autoRenewGroup.setVisibility(View.INVISIBLE);
            }
            getPresenter().selectProduct(product);
        }
    }

    @Override
    public void showProducts(List<IOTProduct> products) {
        // A null or empty list is ignored, so the cards shown before stay on screen.
        if (products == null || products.isEmpty()) {
            return;
        }
        cardAdapter.setNewData(products);
        // A card is selected automatically only when the adapter's isSelectionMade() returns true.
        // Otherwise it waits for showCountdown.
        if (cardAdapter.isSelectionMade()) {
            selectDefaultItem();
        }
    }

    @Override
    public void showQrCode(Bitmap qrCodeBmp) {
        // The bitmap is stored even in point mode, but it is made visible only in QR mode.
        if (qrCodeBmp == null) {
            return;
        }
        qrCodeView.setImageBitmap(qrCodeBmp);
        qrCodeView.setVisibility(payMode == 0 ? View.VISIBLE : View.INVISIBLE);
        signedGroup.setVisibility(View.GONE);
        loginText.setVisibility(View.GONE);
        // Wrapping the bitmap weakly lets the image view own it. The enlarged dialog can only show
        // it while it is still alive.
        qrCodeBitmap = new WeakReference<>(qrCodeBmp);
        if (qrCodeDialog == null) {
            qrCodeDialog = new QrCodeDialog(getContext());
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Controls the auto-renew selector, not loadingText. true shows the selector. false hides
        // it and also turns autoRenew off, and the icon is refreshed either way.
        if (loading) {
            autoRenewSelectGroup.setVisibility(View.VISIBLE);
        } else {
            autoRenew = false;
            autoRenewSelectGroup.setVisibility(View.INVISIBLE);
        }
        refreshAutoRenewText();
    }

    @Override
    public void setPayEnabled(final boolean payEnabled) {
        if (payEnabled) {
            autoRenewGroup.setVisibility(View.INVISIBLE);
            thirdGroup.setVisibility(View.INVISIBLE);
            pointGroup.setVisibility(View.INVISIBLE);
            successGroup.setVisibility(View.VISIBLE);
            ToastUtils.showToast("支付成功");
            qrCodeView.setVisibility(View.INVISIBLE);
            successIcon.setVisibility(View.VISIBLE);
            successIcon.setText(R.string.buy_img_success);
            if (qrCodeDialog != null) {
                qrCodeDialog.close();
            }
            // Set before the callback and the delayed post, so both see true and every later tap
            // is blocked.
            paid = true;
            payListener.onPayVip();
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayDialogFragment.postPayResult(paid);
                }
            }, 3000L);
        }
    }

    @Override
    public void showNotLogin() {
        // Hides every payment panel and shows the login prompt. It also disables the four pay-mode
        // views so they no longer respond to taps, and nothing in this class enables them again.
        loginText.setVisibility(View.VISIBLE);
        signedGroup.setVisibility(View.GONE);
        thirdGroup.setVisibility(View.INVISIBLE);
        qrCodeView.setVisibility(View.INVISIBLE);
        pointGroup.setVisibility(View.INVISIBLE);
        autoRenewSelectGroup.setVisibility(View.INVISIBLE);
        scanPayIndicator.setEnabled(false);
        xidianPayIndicator.setEnabled(false);
        scanPayTab.setEnabled(false);
        xidianPayTab.setEnabled(false);
    }

    /**
     * Type 1 is monthly, 2 quarterly and 3 yearly; any other type leaves the plan name blank. Only
     * confirming submits the order, and cancelling leaves the page as it is.
     */
    @Override
    public void showStep(int type) {
        // Before the dialog opens, the signed panel is shown and the price and QR image are
        // cleared. A new dialog is built on every call.
        signedGroup.setVisibility(View.VISIBLE);
        priceText.setText("");
        qrCodeView.setVisibility(View.INVISIBLE);
        StringBuilder builder = new StringBuilder();
        builder.append("当前套餐：");
        switch (type) {
            case 1:
                builder.append("连续包月");
                break;
            case 2:
                builder.append("连续包季");
                break;
            case 3:
                builder.append("连续包年");
                break;
            default:
                break;

        }
        builder.append("\n是否确认解约并更换套餐？\n（更新套餐请另外扫码确认）");
        NormalDialogStyle1 normalDialogStyle1 = new NormalDialogStyle1(getCActivity());
        normalDialogStyle1.setTitle("套餐解约");
        normalDialogStyle1.setContent(builder.toString());
        normalDialogStyle1.setCancelText("取消操作", "VIP套餐解约弹框-取消操作");
        normalDialogStyle1.setConfirmText("确认解约", "VIP套餐解约弹框-确认解约");
        normalDialogStyle1.setCallback(new NormalDialogStyle1.NormalDialogListener() {
            @Override
            public void onConfirm() {
                getPresenter().submitOrder();
            }

            @Override
            public void onCancel() {
            }
        });
        normalDialogStyle1.show();
    }

    @Override
    public void showCountdown(long countdownSecond, boolean needSelect) {
        // Stores the long argument as the adapter's selected item id, which showProductInfo
        // compares against. It then reselects a card only when needSelect is true and cards are
        // loaded.
        cardAdapter.setSelectedItemId(countdownSecond);
        if (needSelect && ListUtils.isNotEmpty(cardAdapter.getData())) {
            selectDefaultItem();
        }
    }

    @Override
    public void showCoupon(IOTCouponInfo bestCoupon, String price, boolean hasCoupon) {
        if (!hasCoupon) {
            couponNameText.setText("暂无可用券");
            couponArrow.setRotation(0);
            couponNameText.setTextColor(DimenUtils.getColor(R.color.white_sixty));
            priceLabel.setText("购买会员，畅快收听");
        } else {
            String couponValue;
            if (bestCoupon != null) {
                if (bestCoupon.getDiscountType().equals("RATE")) {
                    couponValue = bestCoupon.getCouponRateStr() + bestCoupon.getShowUnit();
                    discountText.setText("(-" + couponValue + ")");
                } else {
                    couponValue = bestCoupon.getCouponValueStr() + bestCoupon.getShowUnit();
                    discountText.setText("(" + couponValue + ")");
                }
            } else {
                couponValue = "选择优惠券";
            }
            couponNameText.setText(couponValue);
            couponNameText.setTextColor(DimenUtils.getColor(R.color.white));
            if (orderContext != null) {
                // Writes the coupon price into the order before refreshPayButton, so the balance
                // check uses the discounted amount.
                orderContext.setPayAmountStr(price);
                refreshPayButton();
            }

            priceLabel.setText("劵后价");
            // The discount text is shown only under the QR panel, never in point mode.
            if (thirdGroup.getVisibility() == View.VISIBLE) {
                discountText.setVisibility(View.VISIBLE);
            }
        }



        // If neither panel is visible, for example while the signed panel is shown, the price is
        // not written anywhere.
        if (thirdGroup.getVisibility() == View.VISIBLE) {
            priceText.setText("¥" + price);
        } else if (pointGroup.getVisibility() == View.VISIBLE) {
            pointText.setText(price);
        }
    }

    @Override
    public void showOrder(IOTOrderContext orderContext) {
        if (orderContext == null) {
            return;
        }
        pointText.setText(orderContext.getPayAmountStr());
        this.orderContext = orderContext;
        refreshPayButton();
    }

    @Override
    public void showCouponList(List<IOTCouponInfo> details, IOTCouponInfo selectedCoupon, boolean hasCoupon) {
        // An empty coupon list closes the coupon list and shows the products again, with the "no
        // coupon" text.
        if (details == null || details.isEmpty()) {
            couponNameText.setText("暂无可用券");
            couponArrow.setRotation(0);
            couponNameText.setTextColor(DimenUtils.getColor(R.color.white_sixty));
            couponList.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
            return;
        }

        String couponValue;
        if (selectedCoupon != null) {
            if (selectedCoupon.getDiscountType().equals("RATE")) {
                couponValue = selectedCoupon.getCouponRateStr() + selectedCoupon.getShowUnit();
            } else {
                couponValue = selectedCoupon.getCouponValueStr() + selectedCoupon.getShowUnit();
            }
        } else {
            couponValue = "选择优惠券";
        }
        couponNameText.setText(couponValue);
        couponNameText.setTextColor(DimenUtils.getColor(R.color.white));
        // Rotating the arrow by 180 marks the list as open. Each close path sets it back to 0.
        couponArrow.setRotation(180);
        couponList.setVisibility(View.VISIBLE);
        productList.setVisibility(View.GONE);

        // A new adapter is built on every call. Tapping a coupon sends it to the presenter's
        // selectCoupon and closes the list.
        ChooseAlbumCouponAdapter chooseAlbumCouponAdapter = new ChooseAlbumCouponAdapter(details);
        chooseAlbumCouponAdapter.setOnItemClickListener((adapter, view, position) -> {
            IOTCouponInfo item = (IOTCouponInfo) adapter.getItem(position);
            if (item == null) {
                return;
            }
            getPresenter().selectCoupon(item);
            couponList.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
            couponArrow.setRotation(0);
        });
        // Marks the coupon the presenter reported as selected so the list highlights it.
        chooseAlbumCouponAdapter.setSelectedCoupon(selectedCoupon);
        couponList.setAdapter(chooseAlbumCouponAdapter);
    }
}
