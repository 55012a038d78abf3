/*
 * Runs a VIP purchase page with a horizontal list of plan cards and two tabs: one pays by scanning
 * a QR code, the other pays from a point balance. initUi and onConfigurationChanged both run
 * initViews and then bindListeners, which look up views, wire clicks, build the tabs and apply the
 * current tab's visibility. Tapping a card goes through selectProduct, which either shows a
 * signed-plan panel or hands the product to the presenter. The presenter pushes products, QR
 * bitmaps, coupons and order data back through the view methods, which update shared fields such
 * as orderContext, canPay and tabPosition. Once setPayEnabled(true) sets paid, clicks, card taps
 * and tab changes are ignored and the page closes after three seconds.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.tab.TabItem;
import com.ximalaya.ting.android.car.business.module.home.purchase.adapter.PayVipCardAdapter;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.VipPurchasePresenter;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.VipPurchaseView;
import com.ximalaya.ting.android.car.business.module.home.purchase.payalbum.PayVipPresenter;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle1;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle2;
import com.ximalaya.ting.android.car.carbusiness.module.pay.PayVipCallback;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.carbusiness.utils.PayUtils;
import com.ximalaya.ting.android.car.manager.PlaybackManager;
import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContext;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.vip.IOTProduct;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.car.view.CarTabRecyclerView;
import com.ximalaya.ting.android.car.view.IconTextView;
import com.ximalaya.ting.android.car.view.dialog.QrCodeDialog;
import com.ximalaya.ting.android.ecarx.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class PayVipFragment extends CommonCarFragment<VipPurchasePresenter> implements VipPurchaseView, View.OnClickListener {

    /**
     * Index of the QR-code tab in the two-item tab list; index 1 is the point tab, and any index
     * other than 0 takes the default branch in updateTabVisibility.
     */
    private static final int INDEX_THIRD_PAY = 0;
    private TextView loginText;
    private TextView pointText;

    /**
     * Set only by refreshPayButton from the order's balance check; onClick ignores the pay button
     * while this is false.
     */
    private boolean canPay = false;
    /**
     * Becomes true only in setPayEnabled(true) and is never reset; it blocks onClick, card taps
     * and tab switches, and onDestroy uses it to choose between resuming and pausing playback.
     */
    private boolean paid = false;
    private TextView couponNameText;
    private IconTextView couponArrow;

    private TextView priceText;
    private TextView balanceText;
    private TextView payButton;

    private ImageView qrCodeView;
    private QrCodeDialog qrCodeDialog;
    /**
     * Holds only a weak reference to the last QR bitmap, so the enlarge click does nothing once
     * the bitmap has been collected.
     */
    private WeakReference<Bitmap> qrBitmapRef;

    private Group signedGroup;
    private TextView signedContentText;

    private Group pointGroup;
    private Group successGroup;
    private Group thirdPayGroup;

    private PayVipCardAdapter cardAdapter;
    private TextView payWarningText;

    /**
     * Survives rotation because initViews passes it as the tab selected at start.
     */
    private int tabPosition = INDEX_THIRD_PAY;
    private RecyclerView cardList;
    private CarTabRecyclerView tabRecyclerView;

    private NormalDialogStyle2 warningDialog;
    private IconTextView successIcon;
    private View couponSelectView;
    /**
     * Last order from showOrder; refreshPayButton and the price update in showCoupon skip their
     * work while it is null.
     */
    private IOTOrderContext orderContext;
    private IconTextView autoRenewMarkText;
    private Group autoRenewGroup;
    private View autoRenewView;
    /**
     * Toggled by the auto-renew view and forced to false by setLoading(false); it reaches the
     * presenter only while tab 0 is shown.
     */
    private boolean autoRenew = true;

    private PayVipCallback payService = ServiceLocator.get(PayVipCallback.class);

    @Override
    public int getContainerLayoutId() {
        // The layout is chosen by orientation, so both layouts must contain every view id looked
        // up in initViews.
        return DeviceUtils.isLandscape() ? R.layout.fra_pay_vip : R.layout.fra_pay_vip_v;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        setPageTitle("购买VIP");
        initViews();
        bindListeners();
    }

    private void updateTabVisibility(int index) {
        // After payment the success panel stays, and a tab change neither redraws the groups nor
        // changes tabPosition.
        if (paid) return;
        this.tabPosition = index;
        switch (index) {
            case INDEX_THIRD_PAY:
                successGroup.setVisibility(View.INVISIBLE);
                thirdPayGroup.setVisibility(View.VISIBLE);
                pointGroup.setVisibility(View.INVISIBLE);
                // The auto-renew option is shown only when the presenter's clearArguments()
                // returns true.
                autoRenewGroup.setVisibility(getPresenter().clearArguments() ? View.VISIBLE : View.INVISIBLE);
                break;
            default:
                signedGroup.setVisibility(View.GONE);
                thirdPayGroup.setVisibility(View.INVISIBLE);
                qrCodeView.setVisibility(View.INVISIBLE);
                pointGroup.setVisibility(View.VISIBLE);
                autoRenewGroup.setVisibility(View.INVISIBLE);
                break;
        }
        // For example, on tab 1 this always passes false, and on tab 0 it passes the current
        // autoRenew value.
        getPresenter().setAgreementChecked(index == 0 && autoRenew);
    }


    private void refreshPayButton() {
        // Before showOrder has run there is no balance to check, so the button keeps its layout
        // state.
        if (orderContext == null) {
            return;
        }
        // Text color, background, label and clickability all follow canPay, so an unaffordable
        // order shows a dimmed, unclickable button.
        canPay = PayUtils.isBalanceEnough(orderContext);
        payButton.setTextColor(canPay ? DimenUtils.getColor(R.color.white) : DimenUtils.getColor(R.color.white_forty));
        payButton.setBackgroundResource(canPay ? R.drawable.bg_ea5c4a_radius_4 : R.drawable.bg_btn_white_ten_radius_4);
        payButton.setText(canPay ? "确认支付" : "余额不足");
        payButton.setClickable(canPay);
    }

    /**
     * 设置监听器
     */
    private void bindListeners() {
        cardAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps after payment are ignored so that the success state cannot be replaced.
            if (paid) return;
            cardAdapter.setSelectedPosition(position);
            IOTProduct product = cardAdapter.getItem(position);
            if (product == null) return;
            selectProduct(product);
        });
        // Applies the current tab once listeners exist, so both first draw and rotation show the
        // right groups.
        updateTabVisibility(tabPosition);
    }

    private void selectDefaultProduct() {
        int defaultPosition = 0;
        // On the QR tab a non-negative adapter index wins. For example, index 2 selects card 2,
        // while the point tab always selects card 0.
        if (tabPosition == INDEX_THIRD_PAY) {
            int selectedItemIndex = cardAdapter.getSelectedItemIndex();
            if (selectedItemIndex >= 0) defaultPosition = selectedItemIndex;
        }
        cardAdapter.setSelectedPosition(defaultPosition);
        // get(defaultPosition) needs the list to hold that many items; showCountdown checks that
        // the list is non-empty before calling.
        selectProduct(cardAdapter.getData().get(defaultPosition));
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Runs again after a configuration change, so every view field is looked up afresh from
        // the current layout.
        qrCodeView = findViewById(R.id.iv_code);
        signedGroup = findViewById(R.id.group_signed);
        signedContentText = findViewById(R.id.tv_signed_content);
        successIcon = findViewById(R.id.ic_success);
        loginText = findViewById(R.id.tv_login);
        TextView hintText = findViewById(R.id.tv_des);
        cardList = findViewById(R.id.rv_list);
        tabRecyclerView = findViewById(R.id.tab);
        TextView successText = findViewById(R.id.tv_success);
        TextView priceLabelText = findViewById(R.id.tv_price_label);
        payWarningText = findViewById(R.id.tv_pay_warming);
        couponSelectView = findViewById(R.id.v_select_coupon);
        couponNameText = findViewById(R.id.tv_coupon_name);
        thirdPayGroup = findViewById(R.id.group_third);
        successGroup = findViewById(R.id.group_success);
        pointGroup = findViewById(R.id.group_point);
        balanceText = findViewById(R.id.tv_balance);
        TextView balanceWarmingText = findViewById(R.id.tv_balance_warming);
        TextView needPayText = findViewById(R.id.tv_need_pay);
        pointText = findViewById(R.id.tv_point);
        payButton = findViewById(R.id.tv_pay);
        priceText = findViewById(R.id.tv_price);
        couponArrow = findViewById(R.id.tv_coupon_arrow);
        autoRenewView = findViewById(R.id.v_select_auto_renew);
        autoRenewMarkText = findViewById(R.id.tv_mark_auto_renew);
        autoRenewGroup = findViewById(R.id.g_select_auto_renew);
        refreshAutoRenewText();
        autoRenewView.setOnClickListener(this);
        loginText.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        payWarningText.setOnClickListener(this);
        couponSelectView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cardList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter is created only once and reattached on later calls, so loaded products and
        // the selection survive rotation.
        if (cardAdapter == null) {
            cardAdapter = new PayVipCardAdapter(null);
        }
        cardList.setAdapter(cardAdapter);
        // Both tabs use id -1 and create no fragment; only the selected index drives
        // updateTabVisibility.
        List<TabItem> tabItems = Arrays.asList(new TabItem() {
            @Override
            public CharSequence getTitle() {
                return "第三方支付";
            }

            @Override
            public long getTabId() {
                return -1;
            }

            @Override
            public Fragment createFragment(Bundle bundle) {
                return null;
            }
        }, new TabItem() {
            @Override
            public CharSequence getTitle() {
                return "喜点支付";
            }

            @Override
            public long getTabId() {
                return -1;
            }

            @Override
            public Fragment createFragment(Bundle bundle) {
                return null;
            }
        });
        tabRecyclerView.setData(tabItems)
                .setOnIndexSelectCallBack(new CarTabRecyclerView.OnTabSelect() {
                    @Override
                    public void onIndexSelect(int index) {
                        updateTabVisibility(index);
                    }

                    @Override
                    public void onIndexReselect(int index) {

                    }
                })
                .setOriginSelectPosition(tabPosition)
                .build();
    }

    private void refreshAutoRenewText() {
        // The icon string shows whether auto-renew is currently on.
        autoRenewMarkText.setText(autoRenew ? R.string.car_icon_subscribe_service : R.string.car_icon_unsubscribe_service);
    }

    private void showWarningDialog() {
        // The notice dialog is built on first use and reused for every later tap.
        if (warningDialog == null) {
            warningDialog = new NormalDialogStyle2(getCActivity());
            warningDialog.setTitle("【VIP购买须知】");
            warningDialog.setContentWithGravity(DimenUtils.getString(R.string.str_pay_vip_warming), Gravity.START);
            warningDialog.setConfirmText("我知道了", "vip购买须知弹框-我知道了");
        }
        warningDialog.show();
    }

    /**
     * Step 1 is monthly, 2 is quarterly and 3 is yearly; other values leave the plan name blank.
     * Only confirm calls the presenter.
     */
    @Override
    public void showStep(int step) {
        // The panel changes before the dialog opens, so cancelling still leaves the signed panel
        // visible and the QR code hidden.
        signedGroup.setVisibility(View.VISIBLE);
        priceText.setText("");
        qrCodeView.setVisibility(View.INVISIBLE);
        StringBuilder builder = new StringBuilder();
        builder.append("当前套餐：");
        switch (step) {
            case 1:
                builder.append("连续包月");
                break;
            case 2:
                builder.append("连续包季");
                break;
            case 3:
                builder.append("连续包年");
                break;
        }
        builder.append("\n是否确认解约并更换套餐？");
        builder.append("\n（更新套餐请另外扫码确认）");
        NormalDialogStyle1 dialog = new NormalDialogStyle1(getCActivity());
        dialog.setTitle("套餐解约");
        dialog.setContent(builder.toString());
        dialog.setCancelText("取消操作", "VIP套餐解约弹框-取消操作");
        dialog.setConfirmText("确认解约", "VIP套餐解约弹框-确认解约");
        dialog.setCallback(new NormalDialogStyle1.NormalDialogListener() {
            @Override
            public void onConfirm() {
                getPresenter().clearReferences();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @Override
    public void setLoading(boolean loading) {
        // A true value only shows the option and keeps autoRenew as it was; false also turns
        // auto-renew off. The icon is refreshed in both cases.
        if (loading) {
            autoRenewGroup.setVisibility(View.VISIBLE);
        } else {
            autoRenew = false;
            autoRenewGroup.setVisibility(View.INVISIBLE);
        }

        refreshAutoRenewText();
    }

    @Override
    public void setPayEnabled(boolean enabled) {
        // Only the true branch acts; false changes nothing on screen.
        if (enabled) {
            thirdPayGroup.setVisibility(View.INVISIBLE);
            pointGroup.setVisibility(View.INVISIBLE);
            successGroup.setVisibility(View.VISIBLE);
            ToastUtils.showToast("支付成功");
            qrCodeView.setVisibility(View.INVISIBLE);
            successIcon.setVisibility(View.VISIBLE);
            successIcon.setText(R.string.buy_img_success);
            if (qrCodeDialog != null) {
                qrCodeDialog.close();
            }
            // Set after the success UI is shown; from here on onClick and tab changes are ignored.
            paid = true;
            payService.onPayVip();
            // Leaves the page three seconds after success by posting a back press.
            ThreadUtils.postDelayed(this::onBackPressed, 3000L);
        }
    }


    @Override
    public void showPaySuccess() {
        loginText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped after payment, including the login and notice views.
        if (paid) return;
        switch (v.getId()) {
            case R.id.tv_login:
                FragmentUtils.showMineTab();
                break;
            case R.id.iv_code:
                // The dialog is created in showQrCode whenever a reference is stored, so a live
                // reference implies a dialog exists.
                if (qrBitmapRef != null && qrBitmapRef.get() != null) {
                    qrCodeDialog.show(qrBitmapRef.get());
                }
                break;
            case R.id.tv_pay_warming:
                showWarningDialog();
                TraceBuilder traceBuilder = StatEvents.createClickEvent();
                traceBuilder.setPage("payVipPage");
                traceBuilder.setItem("payWarmingIcon");
                traceBuilder.send();
                break;
            case R.id.tv_pay:
                // A second guard besides setClickable, so a click that still arrives cannot start
                // an unaffordable payment.
                if (!canPay) return;
                // Payment starts from the id of the selected card.
                getPresenter().onCouponSelected(cardAdapter.getSelectedProductId());
                break;
            case R.id.v_select_coupon:
                // The coupon picker is opened with the child fragment manager, so it is tied to
                // this fragment's lifecycle.
                getPresenter().attach(getChildFragmentManager());
                break;
            case R.id.v_select_auto_renew:
                autoRenew = !autoRenew;
                refreshAutoRenewText();
                // Uses the same rule as updateTabVisibility: true only on tab 0 with auto-renew
                // on.
                getPresenter().setAgreementChecked(tabPosition == 0 && autoRenew);
                break;
        }

    }

    @Override
    public boolean initWhenRotate() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The tabPosition, autoRenew and cardAdapter fields keep their values while views and
        // listeners are rebound.
        super.onConfigurationChanged(newConfig);
        setPageTitle("购买VIP");
        initViews();
        bindListeners();
        onRotate();
    }

    private void onRotate() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is touched only in the guided purchase flow: it resumes on the main looper
        // after payment and pauses otherwise.
        if (PlaybackManager.isGuidePurchaseFlow()) {
            if (paid) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackManager.resume();
                    }
                });
            } else {
                PlaybackManager.pause();
            }
        }
    }

    @Override
    protected VipPurchasePresenter createPresenter() {
        return new PayVipPresenter();
    }

    @Override
    public String returnLogicPageTitle() {
        return "Vip购买页面";
    }

    private void selectProduct(IOTProduct product) {
        // Compares the card's item id with the adapter's selected item id (set in showCountdown)
        // as strings. On a match, a signed-plan panel is shown instead of a QR code. For example,
        // "93" duration days gives the quarterly text, and other durations leave it empty.
        // Otherwise the presenter loads the product.
        if (TextUtils.equals(product.getProductItemId(), String.valueOf(cardAdapter.getSelectedItemId()))) {
            qrCodeView.setVisibility(View.INVISIBLE);
            priceText.setText("");
            signedGroup.setVisibility(View.VISIBLE);
            String content = "";
            switch (product.getDurationDays()) {
                case "31":
                    content = "会员连续包月计划";
                    break;
                case "93":
                    content = "会员连续包季计划";
                    break;
                case "365":
                    content = "会员连续包年计划";
                    break;
            }
            signedContentText.setText(content);
            // Coupons are shown as unavailable, and the price text in the visible group is set to
            // null.
            showCoupon(null, null, false);
        } else {
            getPresenter().selectProduct(product);
        }
    }

    @Override
    public void showProducts(List<IOTProduct> products) {
        // A null list is ignored, while a non-null list replaces the cards; a default card is
        // picked only when isSelectionMade() is true.
        if (products == null) {
            return;
        }
        cardAdapter.setNewData(products);
        if (cardAdapter.isSelectionMade()) {
            selectDefaultProduct();
        }
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        // A null bitmap changes nothing. The bitmap is always stored, but it is shown only on tab
        // 0.
        if (bitmap != null) {
            qrCodeView.setImageBitmap(bitmap);
            qrCodeView.setVisibility(tabPosition == 0 ? View.VISIBLE : View.INVISIBLE);
            signedGroup.setVisibility(View.GONE);
            loginText.setVisibility(View.GONE);
            qrBitmapRef = new WeakReference<>(bitmap);
            if (qrCodeDialog == null) {
                qrCodeDialog = new QrCodeDialog(getContext());
            }
        }
    }

    @Override
    public void showCountdown(long secondLeft, boolean selectDefault) {
        // Stores secondLeft as the adapter's selected item id, which selectProduct later compares
        // with each card's item id.
        cardAdapter.setSelectedItemId(secondLeft);
        if (selectDefault && ListUtils.isNotEmpty(cardAdapter.getData())) {
            selectDefaultProduct();
        }
    }


    @Override
    public void showCoupon(IOTCouponInfo coupon, String daPrice, boolean supportCoupon) {
        // When coupons are unsupported, the label is dimmed, the arrow is hidden and the order
        // amount stays unchanged.
        if (!supportCoupon) {
            couponNameText.setText("优惠券不可选");
            couponNameText.setTextColor(DimenUtils.getColor(R.color.white_sixty));
            couponArrow.setVisibility(View.GONE);
        } else {
            couponArrow.setVisibility(View.VISIBLE);
            String label;
            if (coupon != null) {
                // Rate coupons show their rate string and other coupons show their value string,
                // each followed by the display unit.
                if (coupon.getDiscountType().equals("RATE")) {
                    label = coupon.getCouponRateStr() + coupon.getShowUnit();
                } else {
                    label = coupon.getCouponValueStr() + coupon.getShowUnit();
                }
            } else {
                label = "选择优惠券";

            }
            couponNameText.setText(label);
            couponNameText.setTextColor(DimenUtils.getColor(R.color.white));
            // Writes daPrice into the order as the amount to pay and re-checks the balance; for
            // example, a cheaper coupon price can turn "余额不足" into "确认支付".
            if (orderContext != null) {
                orderContext.setPayAmountStr(daPrice);
                refreshPayButton();
            }
        }
        // The price goes to the QR-side price text or to the point text, depending on which tab
        // group is visible.
        if (thirdPayGroup.getVisibility() == View.VISIBLE) {
            priceText.setText(daPrice);
        } else {
            pointText.setText(daPrice);
        }
    }

    @Override
    public void showOrder(IOTOrderContext orderContext) {
        if (orderContext == null) {
            return;
        }
        // The balance label is set first, and the amount is appended after it.
        balanceText.setText("喜点余额 ");
        balanceText.append(orderContext.getXiBalanceAmount());
        pointText.setText(orderContext.getPayAmountStr());
        // Stored before refreshPayButton, because that method reads the field rather than the
        // parameter.
        this.orderContext = orderContext;
        refreshPayButton();
    }
}
