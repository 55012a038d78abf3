/*
 * Both methods issue the same AccountRequest.getValidCoupons call with the caller's page index and
 * a fixed size of 20. Each relays success or error unchanged to the callback held by the
 * Reference. Nothing is cached or kept between calls, so every call stands alone.
 */
package com.ximalaya.ting.android.car.business.module.home.mine.model;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.business.module.home.mine.contract.CouponModel;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.pay.coupon.IOTCouponInfo;

import java.lang.ref.Reference;

/**
 * Fetches the user's valid coupons in pages of 20, for refresh and for load-more.
 */
public class CouponModelImpl implements CouponModel {
    @Override
    public <R extends Reference<ResultCallback<IOTPage<IOTCouponInfo>>>> void loadMoreCoupons(int pageIndex, R callbackRef) {
        // Size 20 is hard-coded here and in refreshCoupons, so changing the page size means
        // changing both call sites.
        AccountRequest.getValidCoupons(pageIndex, 20, new ResultCallback<IOTPage<IOTCouponInfo>>() {
            @Override
            public void onSuccess(IOTPage<IOTCouponInfo> iotCouponInfoIOTPage) {
                // The referent is fetched when the response arrives, not when the request is made,
                // so a callback released in between gets nothing and the page is dropped.
                if(ListUtils.isNotNull(callbackRef.get())){
                    callbackRef.get().onSuccess(iotCouponInfoIOTPage);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if(ListUtils.isNotNull(callbackRef.get())){
                    callbackRef.get().onError(error);
                }
            }
        });
    }

    /**
     * The request is identical to loadMoreCoupons and nothing here resets state. Any difference
     * between refresh and load-more lies in how the caller treats the page it gets back.
     */
    @Override
    public <R extends Reference<ResultCallback<IOTPage<IOTCouponInfo>>>> void refreshCoupons(int pageIndex, R callbackRef) {
        // The same list as load-more, from its start.
        AccountRequest.getValidCoupons(pageIndex, 20, new ResultCallback<IOTPage<IOTCouponInfo>>() {
            @Override
            public void onSuccess(IOTPage<IOTCouponInfo> iotCouponInfoIOTPage) {
                if(ListUtils.isNotNull(callbackRef.get())){
                    callbackRef.get().onSuccess(iotCouponInfoIOTPage);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                if(ListUtils.isNotNull(callbackRef.get())){
                    callbackRef.get().onError(error);
                }
            }
        });
    }

}
