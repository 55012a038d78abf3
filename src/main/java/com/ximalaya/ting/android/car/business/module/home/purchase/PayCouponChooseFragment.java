/*
 * Shows a dialog listing the promo codes of one coupon payment, lets the user pick or clear one,
 * and reports each change through a callback held by soft reference. newInstance packs the payment
 * into the argument bundle and attaches the callback. handleArgs reads the payment back, and
 * initUi builds the list, its spacing and two click listeners from it. The chosen code lives in
 * selectedPromoCode and is mirrored into each coupon's selected flag, which selectPromoCode and
 * the item listener keep in step before refreshing the adapter.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.car.base.DefaultDialogTempleteFragment;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.business.module.home.purchase.adapter.PayCouponChooseAdapter;
import com.ximalaya.ting.android.car.popup.dialog.style.NormalDialogStyle2;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponPay;
import com.ximalaya.ting.android.ecarx.R;

import java.lang.ref.SoftReference;

public class PayCouponChooseFragment extends DefaultDialogTempleteFragment {

    private RecyclerView recyclerView;

    /**
     * Payment whose promo code list backs the adapter; handleArgs must set it before initUi reads
     * its list.
     */
    IOTCouponPay couponPay;

    PayCouponChooseAdapter couponAdapter;

    /**
     * Promo code of the chosen coupon, or null while none is chosen.
     */
    Long selectedPromoCode;

    /**
     * Held softly, so the garbage collector may clear the callback under memory pressure; the
     * fragment does not keep it alive on its own.
     */
    SoftReference<ResultCallback<IOTCouponInfo>> callbackRef;

    @Override
    public void handleArgs(Bundle argsBundle) {
        // The key must match the one newInstance writes.
        couponPay = argsBundle.getParcelable("bundle_key_coupon_info");
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The item listener indexes this same list by position, so the adapter and the payment
        // must share one order.
        couponAdapter = new PayCouponChooseAdapter(couponPay.getPromoCodeList());
        couponAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(couponAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a size_20px gap under every row to space the coupons apart.
                outRect.bottom = (int) getContext().getResources().getDimension(R.dimen.size_20px);
            }
        });
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // Position i indexes the payment's list, which is the list the adapter was built
                // from.
                IOTCouponInfo info = couponPay.getPromoCodeList().get(i);
                // With no callback set, clicks change nothing, not even the highlight.
                if(callbackRef == null) {
                    return;
                }

                // Clicking the already selected coupon clears the selection
                if(selectedPromoCode != null && selectedPromoCode.longValue() == info.getPromoCode()){
                    if (selectedPromoCode.longValue() == info.getPromoCode()) {
                        selectPromoCode(null);
                        couponAdapter.notifyDataSetChanged();
                        callbackRef.get().onSuccess(null);
                    }
                } else {
                    // Example: with code 3 chosen, tapping code 7 stores 7, then the loop sets the
                    // flag true only on the coupon with code 7 and false on all others.
                    selectedPromoCode = info.getPromoCode();
                    for (IOTCouponInfo iotCouponInfo : couponAdapter.getData()) {
                        iotCouponInfo.setSelected(selectedPromoCode.longValue() == iotCouponInfo.getPromoCode());
                    }
                    couponAdapter.notifyDataSetChanged();
                    callbackRef.get().onSuccess(info);
                }
            }
        });
        couponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // Only the show-more child opens the detail dialog; other child clicks are
                // ignored.
                if(view.getId() == R.id.tv_show_more) {
                    IOTCouponInfo info = (IOTCouponInfo)
                            baseQuickAdapter.getData().get(i);
                    NormalDialogStyle2 dialog = new NormalDialogStyle2(_mActivity);
                    dialog.setTitle("优惠券详情");
                    dialog.setTouchOutsideCancelable(true);
                    dialog.setContentWithGravity(info.getContent(), Gravity.START);
                    dialog.setConfirmText("我知道了","付费页面-优惠券详情弹框-我知道了");
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onCloseClicked() {
        dismiss();
    }


    /**
     * Returns the current choice for the caller, null when nothing is chosen.
     */
    public Long loadConstraintSets(){
        return selectedPromoCode;
    }

    @Override
    public String returnLogicPageTitle() {
        return "优惠券选择弹窗";
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Refreshes on re-show so flags changed by selectPromoCode while the dialog was hidden are
        // drawn.
        super.show(manager, tag);
        if(couponAdapter != null){
            couponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This dialog works without a presenter.
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fra_pay_coupon_choose;
    }

    public static PayCouponChooseFragment newInstance(IOTCouponPay couponPay, SoftReference<ResultCallback<IOTCouponInfo>> callback) {
        Bundle args = new Bundle();
        PayCouponChooseFragment fragment = new PayCouponChooseFragment();
        args.putParcelable("bundle_key_coupon_info", couponPay);
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * Example: passing null clears every flag, passing a code marks only matching coupons. Before
     * initUi has built the adapter, only the field is stored and no flag changes.
     */
    public void selectPromoCode(Long promoCode){
        this.selectedPromoCode = promoCode;
        if(couponAdapter != null){
            for (IOTCouponInfo coupon : couponAdapter.getData()) {
                if(selectedPromoCode != null && coupon.getPromoCode() == selectedPromoCode.longValue()){
                    coupon.setSelected(true);
                } else {
                    coupon.setSelected(false);
                }
            }
            couponAdapter.notifyDataSetChanged();
        }
    }

    public void setCallback(SoftReference<ResultCallback<IOTCouponInfo>> callbackRef) {
        this.callbackRef = callbackRef;
    }
}
