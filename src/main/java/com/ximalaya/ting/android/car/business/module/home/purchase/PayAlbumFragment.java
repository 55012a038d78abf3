/*
 * Runs the album purchase page: order details, coupon, purchase note, and two payment modes picked
 * by a tab indicator (QR-code pay at index 0, balance pay at index 1). The presenter drives the
 * page through the view callbacks. showQrCode and showPayResult switch the visible panel through
 * updateViewState, and showOrderId moves to the success panel and starts a three-step countdown.
 * currentState is reapplied after a rotation swaps the ConstraintSets. onDestroy stops the
 * countdown, closes any open dialogs, and adjusts playback when the page was reached from the
 * guided purchase flow.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.PurchaseOrderPresenter;
import com.ximalaya.ting.android.car.business.module.home.purchase.contract.PurchaseOrderView;
import com.ximalaya.ting.android.car.business.module.home.purchase.payalbum.PayAlbumPresenter;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.module.pay.PayVipCallback;
import com.ximalaya.ting.android.car.manager.PlaybackManager;
import com.ximalaya.ting.android.car.tab.TabItem;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle2;
import com.ximalaya.ting.android.car.tools.FragmentUtils;
import com.ximalaya.ting.android.car.view.CarTabRecyclerView;
import com.ximalaya.ting.android.car.view.dialog.FullScreenDialog;
import com.ximalaya.ting.android.car.view.dialog.QrCodeDialog;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.login.model.BitmapResponse;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PayAlbumFragment extends CommonCarFragment<PurchaseOrderPresenter>
        implements PurchaseOrderView, View.OnClickListener {

    private TextView couponText;
    private TextView nameText;
    private TextView priceTitleText;
    private TextView seriesText;
    private String purchaseNote;
    private ConstraintLayout container;
    /**
     * Both sets are filled by initConstraintSets from the container layouts and applied to
     * container on rotation.
     */
    private ConstraintSet landscapeSet = new ConstraintSet();
    private ConstraintSet portraitSet = new ConstraintSet();
    private View purchaseNoteView;
    private View couponView;
    private View couponArrow;
    private ImageView qrCodeImage;
    private View loginContainer;
    private TextView qrCodePriceText;
    private TextView xidianPriceText;
    private Button confirmButton;
    private TextView xidianBalanceText;
    private QrCodeDialog qrCodeDialog;
    /**
     * Stays null until the first QR code arrives, and taps on the QR image are ignored until then.
     */
    private BitmapResponse bitmapResponse;
    private Group qrCodeGroup;
    private Group xidianGroup;
    private CarTabRecyclerView indicator;
    private Group successGroup;
    private Group couponContainer;
    TextView successText;
    /**
     * Set only in showOrderId and read in onDestroy to decide whether playback resumes.
     */
    private boolean paySuccess = false;
    /**
     * Captured when the countdown subscribes so onDestroy can stop it.
     */
    Disposable disposable;

    FullScreenDialog fullScreenDialog;

    PayVipCallback payVipCallback = ServiceLocator.get(PayVipCallback.class);
    private NormalDialogStyle2 noteDialog;

    enum ViewState {
        SHOW_PRICE_PAY,
        SHOW_QR_CODE,
        SHOW_PAY_SUCCESS
    }

    /**
     * Null until updateViewState first runs. A rotation before that passes null back in, which
     * hides the QR, balance-pay and success groups.
     */
    private ViewState currentState;

    public PayAlbumFragment() {
        // The tab list built here is not kept
        Arrays.asList(
                new TabItem() {
                    @Override
                    public Fragment createFragment(Bundle args) {
                        return null;
                    }

                    @Override
                    public CharSequence getTitle() {
                        return "第三方支付";
                    }

                    @Override
                    public long getTabId() {
                        return -1;
                    }
                },
                new TabItem() {
                    @Override
                    public Fragment createFragment(Bundle args) {
                        return null;
                    }

                    @Override
                    public CharSequence getTitle() {
                        return "喜点支付";
                    }

                    @Override
                    public long getTabId() {
                        return -1;
                    }
                }
        );
    }

    @Override
    public int getContainerLayoutId() {
        return DeviceUtils.isLandscape() ? R.layout.fra_pay_album_h : R.layout.fra_pay_album_v;
    }

    @Override
    public void showOrderId(String orderId) {
        // Posts to the UI thread so the views can be updated no matter which thread the presenter
        // calls from.
        _mActivity.runOnUiThread(() -> {
            paySuccess = true;
            updateViewState(ViewState.SHOW_PAY_SUCCESS);
            if (qrCodeDialog != null) {
                qrCodeDialog.close();
            }
            // interval emits 0, 1, 2 one second apart, take(3) stops after the third value, and
            // the map turns them into 3, 2, 1 for the observer, which also gets the order id.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(3)
                    .map(aLong -> 3 - aLong)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> this.disposable = disposable)
                    .subscribe(new PayAlbumCountdownObserver(this, 3, orderId));
        });
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The order matters: findViews must run before initListeners, which uses the found views,
        // and findViews already needs the presenter for its trace label.
        super.initUi(savedInstanceState);
        setPageTitle(getString(R.string.pay_album_buy));
        initConstraintSets();
        findViews();
        initListeners();
    }

    @Override
    public void setPayEnabled(boolean enable) {
        couponView.setEnabled(enable);
        if (!enable) {
            couponText.setText("优惠券不可选");
        }
        couponArrow.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    void initConstraintSets() {
        // Reads only the constraints from these layout resources, so it needs the attached
        // activity.
        landscapeSet.clone(_mActivity, R.layout.fra_pay_album_container_h);
        portraitSet.clone(_mActivity, R.layout.fra_pay_album_container_v);
    }

    @Override
    public void showPrice(String price) {
        couponText.setText(price);
    }

    void initListeners() {
        confirmButton.setOnClickListener(this);
        couponView.setOnClickListener(this);
        purchaseNoteView.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);

        // The indicator's tab titles are its only use of these tabs, since createFragment returns
        // null. Selecting index 1 calls cancelOrder, index 0 calls clearReferences, and
        // reselecting a tab does nothing.
        indicator.setData(Arrays.asList(
                new TabItem() {
                    @Override
                    public Fragment createFragment(Bundle args) {
                        return null;
                    }

                    @Override
                    public CharSequence getTitle() {
                        return "第三方支付";
                    }

                    @Override
                    public long getTabId() {
                        return -1;
                    }
                },
                new TabItem() {
                    @Override
                    public Fragment createFragment(Bundle args) {
                        return null;
                    }

                    @Override
                    public CharSequence getTitle() {
                        return "喜点支付";
                    }

                    @Override
                    public long getTabId() {
                        return -1;
                    }
                }
        )).setOnIndexSelectCallBack(new CarTabRecyclerView.OnTabSelect() {
                @Override
                public void onIndexSelect(int index) {
                    if (index == 1) {
                        getPresenter().cancelOrder();
                    } else if (index == 0) {
                        getPresenter().clearReferences();
                    }
                }

                @Override
                public void onIndexReselect(int index) {

                }
            }).build();
    }

    @Override
    public void showMessage(String message) {
        // Stored only, and shown later when the purchase-note area is tapped.
        this.purchaseNote = message;
    }

    void findViews() {
        couponText = findViewById(R.id.tv_coupon);
        nameText = findViewById(R.id.tv_name_detail);
        priceTitleText = findViewById(R.id.tv_price_title_detail);
        seriesText = findViewById(R.id.tv_series_detail);
        purchaseNoteView = findViewById(R.id.bg_purchase_note);
        couponView = findViewById(R.id.bg_coupon);
        couponArrow = findViewById(R.id.v_coupon_arrow);

        indicator = findViewById(R.id.indicator);
        container = findViewById(R.id.container);
        qrCodeImage = findViewById(R.id.iv_qrcode);
        qrCodePriceText = findViewById(R.id.tv_qrcode_price);
        qrCodeGroup = findViewById(R.id.group_qrcode);
        loginContainer = findViewById(R.id.container_login);
        xidianPriceText = findViewById(R.id.tv_xidian_price);
        xidianBalanceText = findViewById(R.id.tv_xidian_balance);
        xidianGroup = findViewById(R.id.group_xidian);
        confirmButton = findViewById(R.id.btn_xidian_confirm);
        successGroup = findViewById(R.id.group_success);
        successText = findViewById(R.id.tv_success_2);
        couponContainer = findViewById(R.id.container_coupon);

        // 注册统计
        AutoTraceHelper.bindData(confirmButton, "专辑付费页面", "专辑付费页面", "albumid = " + getPresenter().clearArguments());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_coupon:
                getPresenter().attach(getChildFragmentManager());
                break;
            case R.id.bg_purchase_note:
                // With no note received yet, or an empty one, the tap does nothing.
                if (TextUtils.isEmpty(purchaseNote)) {
                    return;
                }
                noteDialog = new NormalDialogStyle2(_mActivity);
                noteDialog.setConfirmText("我知道了", "购买须知弹框-我知道了");
                noteDialog.setContentWithGravity(purchaseNote, Gravity.START);
                noteDialog.setTitle("购买须知");
                noteDialog.show();
                break;
            case R.id.btn_xidian_confirm:
                getPresenter().checkPayment();
                break;
            case R.id.iv_qrcode:
                if (bitmapResponse == null) {
                  return;
                }
                if (qrCodeDialog == null) {
                    qrCodeDialog = new QrCodeDialog(getContext());
                }
                qrCodeDialog.show(bitmapResponse.getBitmap());
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the constraints change on rotation; the layout chosen in getContainerLayoutId stays
        // the same.
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = DeviceUtils.isLandscape();

        // applyTo can also write the visibility recorded in a set. Saving and restoring these two
        // keeps the current loading, error or login state and the arrow state from setPayEnabled.
        int visibility = container.getVisibility();
        int couponArrowVisibility = couponArrow.getVisibility();

        if (isLandscape) {
            landscapeSet.applyTo(container);
        } else {
            portraitSet.applyTo(container);
        }

        container.setVisibility(visibility);
        couponArrow.setVisibility(couponArrowVisibility);

        // Re-shows the panel for the current state after the new constraints are applied.
        updateViewState(currentState);
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (fullScreenDialog != null) {
            fullScreenDialog.dismiss();
        }
        if (qrCodeDialog != null) {
            qrCodeDialog.close();
        }
        if (noteDialog != null) {
            noteDialog.dismiss();
        }

        // In the guided purchase flow, playback is paused on leaving and restarted only if an
        // order succeeded.
        if (PlaybackManager.isGuidePurchaseFlow()) {
            PlaybackManager.pause();
            if (paySuccess) {
                XmPlayerManager.getInstance(AppContext.getContext()).play();
            }
        }

        super.onDestroy();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Loading, network error and no-content states all hide both the order container and the
        // login container, leaving the base class's state view.
        container.setVisibility(View.INVISIBLE);
        loginContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void showNetError() {
        super.showNetError();
        container.setVisibility(View.INVISIBLE);
        loginContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNoContent() {
        super.showNoContent();
        container.setVisibility(View.INVISIBLE);
        loginContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNoLogin() {
        // Called first because it makes container visible and the login view invisible. The lines
        // after it then switch those two around.
        showNormalContent();
        container.setVisibility(View.GONE);
        loginContainer.setVisibility(View.VISIBLE);
        TextView title = loginContainer.findViewById(R.id.tv_title_no_content);
        title.setText("未登陆无法购买");
        loginContainer.findViewById(R.id.bt_action_no_content).setVisibility(View.VISIBLE);
        ((TextView)loginContainer.findViewById(R.id.bt_action_no_content)).setText("请先登陆");
        loginContainer.findViewById(R.id.bt_action_no_content).setOnClickListener(v -> {
            FragmentUtils.showLoginDialog(getChildFragmentManager());
        });
    }

    @Override
    public void showNormalContent() {
        super.showNormalContent();
        container.setVisibility(View.VISIBLE);
        loginContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected PayAlbumPresenter createPresenter() {
        return new PayAlbumPresenter();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void showOrderResult(String album, String series, String xiDianCoupon) {
        nameText.setText(album);
        seriesText.setText(series);
        // The third value fills the price title field.
        priceTitleText.setText(xiDianCoupon);
    }

    @Override
    public void showPayResult(String balance, String price, boolean success) {

        // A false success flag relabels the button as insufficient balance and disables it, so
        // checkPayment cannot be reached. The balance is formatted after a fixed label.
        updateViewState(ViewState.SHOW_PRICE_PAY);
        confirmButton.setText(success ? "确认支付" : "余额不足");
        confirmButton.setEnabled(success);
        xidianBalanceText.setText(String.format("喜点余额 %s", balance));
        xidianPriceText.setText(price);
    }

    @Override
    public void showQrCode(Bitmap qrCode, String price) {
        updateViewState(ViewState.SHOW_QR_CODE);
        qrCodeImage.setImageBitmap(qrCode);
        qrCodePriceText.setText(price);
        // Kept so the QR-image click handler can show an enlarged copy later.
        bitmapResponse = new BitmapResponse(qrCode);

        if (qrCodeDialog == null) {
            qrCodeDialog = new QrCodeDialog(_mActivity);
        }

        // An enlarged dialog that is already open is refreshed with the new code; a closed one
        // stays closed.
        if (qrCodeDialog.isShowing()) {
            qrCodeDialog.show(bitmapResponse.getBitmap());
        }
    }

    @Override
    public String returnLogicPageTitle() {
        return "专辑付费页";
    }

    private void updateViewState(ViewState viewState) {
        // Exactly one of the QR, balance-pay and success groups ends up visible for a non-null
        // state. The coupon container is only ever made visible here, by SHOW_PRICE_PAY, and no
        // state hides it again.
        currentState = viewState;
        if (currentState != ViewState.SHOW_QR_CODE) {
            qrCodeGroup.setVisibility(View.GONE);
        } else {
            qrCodeGroup.setVisibility(View.VISIBLE);
        }

        if (currentState != ViewState.SHOW_PRICE_PAY) {
            xidianGroup.setVisibility(View.GONE);
        } else {
            couponContainer.setVisibility(View.VISIBLE);
            xidianGroup.setVisibility(View.VISIBLE);
        }

        if (currentState != ViewState.SHOW_PAY_SUCCESS) {
            successGroup.setVisibility(View.GONE);
        } else {
            successGroup.setVisibility(View.VISIBLE);
        }
    }
}
